/*
 * Binds the application object as the singleton Context. It maps NewsApiResultService to three
 * implementations told apart by qualifier: none, "fallback" and "cached". The service bindings are
 * unscoped, so how long each instance lives depends on its implementation class.
 */
package app.di

import android.content.Context
import app.news.api.CachedNewsRepository
import app.news.api.FallbackNewsRepository
import app.news.api.NewsApiClient
import app.news.api.NewsApiResultService
import app.ralbenix.repo.RalbeNixRepo
import dagger.Module
import dagger.Provides
import ff.gg.news.MyApplicationClass
import javax.inject.Named
import javax.inject.Singleton

@Module
class AppModule(private val application: MyApplicationClass) {

    @Provides
    @Singleton
    fun provideContext(): Context {
        return application
    }

    @Provides
    fun bindNewsApiClient(dataSource: NewsApiClient): NewsApiResultService {
        return dataSource
    }

    /**
     * Injection points need the exact name "fallback" to receive this implementation.
     */
    @Provides
    @Named("fallback")
    fun bindFallbackNewsRepository(dataSource: FallbackNewsRepository): NewsApiResultService {
        return dataSource
    }

    @Provides
    @Named("cached")
    fun bindCachedNewsRepository(dataSource: CachedNewsRepository): NewsApiResultService {
        return dataSource
    }

    /**
     * RalbeNixRepo resolves to the database-cached implementation, one instance per component.
     */
    @Provides
    @Singleton
    fun provideRepository(repo: RalbeNixRepo.DbCachedRepo): RalbeNixRepo {
        return repo
    }
}
