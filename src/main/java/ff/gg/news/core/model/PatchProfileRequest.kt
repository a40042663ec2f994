/*
 * Carries a nullable locale tag for a profile patch request.
 */
package ff.gg.news.core.model

data class PatchProfileRequest(
    val localeTag: String?
)
