/*
 * Carries a single optional locale string for anonymous registration.
 */
package ff.gg.news.core.model

data class AnonymousRegisterRequest(
    val locale: String?
)
