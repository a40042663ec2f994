/*
 * Receives MoPub banner callbacks, writing a log line for each and reporting clicks to Firebase
 * Analytics in the same shape as the AppLovin listener, with the mediation parameter naming MoPub.
 * Failures are only logged and the error code goes unused.
 */
package ads

import android.os.Bundle
import logging.Logger
import app.util.AnalyticsEvent
import app.util.AnalyticsParam
import app.util.PrefKey
import com.google.firebase.analytics.FirebaseAnalytics
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

class MoPubAdListener(private val analytics: FirebaseAnalytics) : MoPubView.BannerAdListener {

    override fun onBannerFailed(view: MoPubView?, errorCode: MoPubErrorCode?) {
        Logger.log("onBannerFailed")
    }

    // ad banner has loaded
    override fun onBannerLoaded(banner: MoPubView) {
        Logger.log("onBannerLoaded")
    }

    override fun onBannerCollapsed(banner: MoPubView) {
        Logger.log("onBannerCollapsed")
    }

    override fun onBannerExpanded(view: MoPubView?) {
        Logger.log("AdLogListenerDelegate")
    }

    override fun onBannerClicked(view: MoPubView?) {
        Logger.log("onBannerClicked")

        analytics.logEvent(AnalyticsEvent.AD_CLICK.value, Bundle()
            .apply {
                putString(AnalyticsParam.MEDIATION.value, "moPub")
            })
        // The same user property key as the AppLovin listener is set, so a click through either
        // network marks the user.
        analytics.setUserProperty(PrefKey.AD_CLICKER.value, true.toString())
    }
}
