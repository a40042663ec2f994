/*
 * Opens one FFNewsDatabase per component through getDatabase with the application Context. The DAO
 * is unscoped and is fetched from that database on each request.
 */
package app.di

import android.content.Context
import app.ralbenix.RalbeNixDao
import dagger.Module
import dagger.Provides
import ff.gg.news.core.room.FFNewsDatabase
import javax.inject.Singleton

@Module
class DatabaseModule {

    @Provides
    @Singleton
    fun provideDatabase(context: Context): FFNewsDatabase {
        return FFNewsDatabase.getDatabase(context)
    }

    @Provides
    fun provideNewsDao(db: FFNewsDatabase): RalbeNixDao = db.getNewsDao()

}
