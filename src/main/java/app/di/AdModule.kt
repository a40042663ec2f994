/*
 * Supplies one MoPubAdListener per component as the banner ad listener, built with the
 * FirebaseAnalytics instance from AnalyticsModule.
 */
package app.di

import ads.MoPubAdListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.mopub.mobileads.MoPubView
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AdModule {
    @Provides
    @Singleton
    fun provideBannerAdListener(firebaseAnalytics: FirebaseAnalytics): MoPubView.BannerAdListener {
        return MoPubAdListener(firebaseAnalytics)
    }
}
