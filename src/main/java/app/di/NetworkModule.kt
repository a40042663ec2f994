package app.di

import app.network.BearerTokenInterceptor
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import j9.l_2
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import k9.a_2
import v8.w_2

@Module
class NetworkModule {

    private fun createHttpClient(bearerTokenInterceptor: BearerTokenInterceptor): w_2 {
        val okHttpClientBuilder = w_2.b_2()

        // All three builder settings use the same 60-second value.
        okHttpClientBuilder.c(60L, TimeUnit.SECONDS)
        okHttpClientBuilder.e(60L, TimeUnit.SECONDS)
        okHttpClientBuilder.d(60L, TimeUnit.SECONDS)

        okHttpClientBuilder.a(bearerTokenInterceptor)

        return okHttpClientBuilder.b()
    }

    /**
     * Single instance per component, so createHttpClient and the Gson wiring run only once.
     */
    @Provides
    @Singleton
    fun provideRetrofit(bearerTokenInterceptor: BearerTokenInterceptor, gson: Gson): l_2 {
        return l_2.b_2()
            .b("https://api.example")
            .f(createHttpClient(bearerTokenInterceptor))
            .a(a_2.d(gson))
            .d()
    }
}
