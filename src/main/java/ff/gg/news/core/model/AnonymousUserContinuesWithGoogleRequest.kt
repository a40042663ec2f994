/*
 * Holds a Google id token and a login platform that defaults to "android" when the caller omits
 * it.
 */
package ff.gg.news.core.model

data class AnonymousUserContinuesWithGoogleRequest(
    val idToken: String,
    val loginPlatform: String = "android",
)
