/*
 * Remote settings for one action: a retry delay, a version, an on/off flag and an extra payload of
 * any type.
 */
package ff.gg.news.core.remoteconfig

data class RemoteActionConfig<EXTRA_PARAMETER>(
    val fallBackTimeMillis: Long = 0L,
    val versionCode: Int = 0,
    val t: Boolean,
    val ep: EXTRA_PARAMETER,

    )
