/*
 * Builds the single Retrofit instance. Gson from GsonModule converts request and response bodies,
 * and a private OkHttp client adds the bearer-token interceptor with 60-second connect, write and
 * read timeouts. The base URL is read from a system property and falls back to a built-in default.
 */
package app.di

import app.network.BearerTokenInterceptor
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    /**
     * Private and called only from provideRetrofit, so the client is created once along with the
     * singleton Retrofit and is not in the graph.
     */
    private fun createHttpClient(bearerTokenInterceptor: BearerTokenInterceptor): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()

        okHttpClientBuilder.connectTimeout(60L, TimeUnit.SECONDS)
        okHttpClientBuilder.writeTimeout(60L, TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(60L, TimeUnit.SECONDS)

        // Added as an application interceptor, so it runs once per call, ahead of any redirect or
        // retry.
        okHttpClientBuilder.addInterceptor(bearerTokenInterceptor)

        return okHttpClientBuilder.build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(bearerTokenInterceptor: BearerTokenInterceptor, gson: Gson): Retrofit {
        // When the property is unset, the default base URL is used; the !! cannot fail because a
        // default is always given.
        return Retrofit.Builder()
            .baseUrl(System.getProperty(API_BASE_URL_PROPERTY, "https://api.example")!!)
            .client(createHttpClient(bearerTokenInterceptor))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    companion object {
        /** System property that points the app at another backend, e.g. http://127.0.0.1:8080/ */
        const val API_BASE_URL_PROPERTY = "news.api.baseUrl"
    }
}
