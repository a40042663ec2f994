/*
 * Exposes FirebaseAnalytics.getInstance for the application Context. The binding is unscoped here,
 * so each request calls getInstance again.
 */
package app.di

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides

@Module
class AnalyticsModule {

    @Provides
    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

}
