package ff.gg.news.core.model

/**
 * What every sign-in endpoint returns: the bearer token and the signed-in user.
 */
data class LoginResponse(
    val token: String,
    val user: UserEntity
)
