/*
 * Receives AppLovin MAX banner callbacks but reports only clicks to Firebase Analytics; load gets
 * a log line and every other callback is ignored. A click logs an ad-click event tagged with the
 * mediation name and marks the user as an ad clicker through a user property.
 */
package ads

import android.os.Bundle
import logging.Logger
import app.util.AnalyticsEvent
import app.util.AnalyticsParam
import app.util.PrefKey
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.google.firebase.analytics.FirebaseAnalytics

class AppLovinAdListener(private val analytics: FirebaseAnalytics) : MaxAdViewAdListener {
    override fun onAdExpanded(ad: MaxAd?) {
    }

    override fun onAdCollapsed(ad: MaxAd?) {
    }

    override fun onAdHidden(ad: MaxAd?) {
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
    }

    override fun onAdDisplayed(ad: MaxAd?) {
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
    }

    override fun onAdClicked(ad: MaxAd?) {
        Logger.log("AppLovinMaxAdViewListener adClicked $ad")

        analytics.logEvent(AnalyticsEvent.AD_CLICK.value, Bundle()
            .apply {
                putString(AnalyticsParam.MEDIATION.value, "appLovin")
            })
        // The property is overwritten with the same value on each click, so it records that a
        // click happened, not how many.
        analytics.setUserProperty(PrefKey.AD_CLICKER.value, true.toString())
    }

    override fun onAdLoaded(ad: MaxAd?) {
        Logger.log("AppLovinMaxAdViewListener onAdLoaded: $ad")
    }
}
