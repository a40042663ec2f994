/*
 * Holds one detail of the user, the authentication method, which may be null.
 */
package ff.gg.news.core.model

data class UserStaticInfo(
    val authenticationMethod: String?
)
