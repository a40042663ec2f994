/*
 * Wraps a single non-null token string for registration.
 */
package ff.gg.news.core.model

data class RegisterFcmRegistrationTokenRequest(
    val token: String,
)
