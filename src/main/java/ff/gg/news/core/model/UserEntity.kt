package ff.gg.news.core.model

/**
 * The signed-in user; type is "anonymous", "google" or "admin", createdAt an ISO 8601 date.
 */
data class UserEntity(
    val id: Int,
    val type: String,
    val locale: String?,
    val createdAt: String?
)
