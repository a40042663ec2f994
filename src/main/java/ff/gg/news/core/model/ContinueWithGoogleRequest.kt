/*
 * Google sign-in request carrying an ID token; platform defaults to android, locale to null.
 */
package ff.gg.news.core.model

data class ContinueWithGoogleRequest(
    val idToken: String,
    val platform: String = "android",
    val locale: String? = null,
)
