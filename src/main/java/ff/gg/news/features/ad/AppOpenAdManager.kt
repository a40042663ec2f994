package ff.gg.news.features.ad

import ads.OnShowAdCompleteListener
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.analytics.FirebaseAnalytics
import app.util.AnalyticsEvent
import app.util.AnalyticsParam
import app.config.AppConfig
import java.util.Date
import logging.Logger

/** Loads and shows app open ads.  */
class AppOpenAdManager(val firebaseAnalytics: FirebaseAnalytics) : Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    /**
     * Holds at most one loaded ad. It is cleared after it is dismissed or fails to show.
     */
    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd = false
    var isShowingAd = false
    private var currentActivity: Activity? = null
    /**
     * Milliseconds since the epoch when the ad loaded. It stays 0 until the first load succeeds.
     */
    private var loadTime: Long = 0

    /**
     * Utility method to check if ad exists and is not older than 4 hours.
     */
    private val isAdAvailable: Boolean
        get() {
            Logger.log("appOpenAd: " + appOpenAd + " wasLoadTimeLessThanNHoursAgo(4): " + wasLoadTimeLessThanNHoursAgo(4))
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
        }

    fun loadAd(context: Context) {
        Logger.log("loadAd isLoadingAd: $isLoadingAd, isAdAvailable(): $isAdAvailable")
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable) {
            return
        }

        // Set before the request so repeat calls made while it is pending return early. Both load
        // callbacks clear it.
        isLoadingAd = true
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            context,
            AppConfig.getAdUnitId(),
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                /**
                 * Called when an app open ad has loaded.
                 *
                 * @param ad the loaded app open ad.
                 */
                override fun onAdLoaded(ad: AppOpenAd) {
                    Logger.log("Ad was loaded.")
                    // Called when an app open ad has loaded.
                    appOpenAd = ad
                    isLoadingAd = false
                    // Starts the four-hour window checked by isAdAvailable.
                    loadTime = Date().time
                }

                /**
                 * Called when an app open ad has failed to load.
                 *
                 * @param loadAdError the error.
                 */
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Called when an app open ad has failed to load.
                    Logger.log("onAdFailedToLoad: " + loadAdError.message)
                    isLoadingAd = false
                }
            })
    }

    /**
     * Shows the app open ad if one is available.
     */
    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Logger.log("The app open ad is already showing.")
            return
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable) {
            Logger.log("The app open ad is not ready yet.")
            // With no ad ready, the caller is released at once rather than waiting. The load only
            // serves a later show.
            onShowAdCompleteListener.onComplete()
            loadAd(activity)
            return
        }
        // The callback is attached before show() so that dismissal or failure is always seen.
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            /** Called when fullscreen content is dismissed.  */
            override fun onAdDismissedFullScreenContent() {
                // Set the reference to null so isAdAvailable() returns false.
                Logger.log("Ad dismissed fullscreen content.")

                // Cleared before loadAd, which would otherwise return early because an ad still
                // counts as available.
                appOpenAd = null
                isShowingAd = false

                onShowAdCompleteListener.onComplete()
                loadAd(activity)
            }

            /** Called when fullscreen content failed to show.  */
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Set the reference to null so isAdAvailable() returns false.
                Logger.log(adError.message)

                // Same order as on dismissal: clear, release the caller, then fetch a replacement.
                appOpenAd = null
                isShowingAd = false

                onShowAdCompleteListener.onComplete()
                loadAd(activity)
            }

            /** Called when fullscreen content is shown.  */
            override fun onAdShowedFullScreenContent() {
                Logger.log("Ad showed fullscreen content.")
                // Called when fullscreen content is shown.
            }

            override fun onAdClicked() {
                Logger.log("on app open ad clicked")
                firebaseAnalytics.logEvent(
                    AnalyticsEvent.AD_CLICK.value,
                    Bundle().apply {
                        putString(AnalyticsParam.MEDIATION.value, "adMob")
                        putString(AnalyticsParam.TYPE.value, "appOpen")
                    }
                )
            }
        }
        // Set before show() so that any call arriving while the ad is up returns early at the
        // isShowingAd check.
        isShowingAd = true
        appOpenAd?.show(activity)
    }

    /** Don't care about activity events */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    /** Don't care */
    override fun onActivityDestroyed(activity: Activity) {}

    /** Don't care */
    override fun onActivityPaused(activity: Activity) {}

    /** Don't care */
    override fun onActivityResumed(activity: Activity) {}

    /** Don't care */
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    /** Set the reference to the current activity.  */
    override fun onActivityStarted(activity: Activity) {
        // Activities started while an ad is showing are not recorded, so currentActivity keeps the
        // one in front before the ad.
        if (!isShowingAd) {
            currentActivity = activity
        }
    }

    /** Don't care */
    override fun onActivityStopped(activity: Activity) {}

    /**
     * Runs on ON_START of whichever lifecycle this observer is added to. Nothing is shown until
     * some activity has started and been recorded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        Logger.log("onMoveToForeground")
        // Show the ad (if available) when the app moves to foreground.
        currentActivity?.let { showAdIfAvailable(it, ShowAdCompleteLogger()) }
    }

    /**
     * Utility method to determine if enough time has passed since the ad was loaded
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        // Example with numHours = 4: the limit is 4 × 3,600,000 = 14,400,000 ms. An ad loaded 3 h
        // ago gives 10,800,000, which is below the limit, so it returns true.
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /**
     * Listener for foreground shows, where no caller waits; it only logs.
     */
    private class ShowAdCompleteLogger : OnShowAdCompleteListener {
        override fun onComplete() {
            Logger.log("onShowAdComplete")
        }
    }
}
