package app.network

import app.session.UserStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored access token as "Authorization: Bearer <token>" with every backend request;
 * requests go out unchanged while no user is signed in.
 */
class BearerTokenInterceptor(private val userStore: UserStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = userStore.getToken() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
