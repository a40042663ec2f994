/*
 * Supplies WatchedDbHelper from its getInstance with the application Context, held once per
 * component.
 */
package app.di

import android.content.Context
import app.news.WatchedDbHelper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class PreferencesModule {

    @Provides
    @Singleton
    fun providePreferences(context: Context): WatchedDbHelper {
        return WatchedDbHelper.getInstance(context)
    }
}
