/*
 * Holds a version code, last attempt time and finished flag; all default to zero or false.
 */
package ff.gg.news.core.remoteconfig

data class RemoteActionResult(
    val versionCode: Int = 0,
    val lastTryMillis: Long = 0L,
    val finished: Boolean = false
)
