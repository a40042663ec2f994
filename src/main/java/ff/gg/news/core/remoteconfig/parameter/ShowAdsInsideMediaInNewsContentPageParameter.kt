/*
 * Wraps one remote setting: a duration in milliseconds tied to how long something stays visible.
 */
package ff.gg.news.core.remoteconfig.parameter

data class ShowAdsInsideMediaInNewsContentPageParameter(
    val showAfterVisibleInMillis: Long
)
