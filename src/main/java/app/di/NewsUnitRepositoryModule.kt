/*
 * Binds NewsRepository to one shared SqliteNewsRepository per component.
 */
package app.di

import app.db.NewsRepository
import app.db.SqliteNewsRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NewsUnitRepositoryModule {

    @Provides
    @Singleton
    fun provideNewsUnitRepository(sqliteNewsUnitRepo: SqliteNewsRepository): NewsRepository {
        return sqliteNewsUnitRepo
    }
}
