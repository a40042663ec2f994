/*
 * Runs the launch screen: it plays a frame animation, registers notification channels, starts
 * session initialization through SplashViewModel and logs analytics for notification taps. It then
 * routes the user once the view model reports an AuthStatus. onCreate observes initStatus before
 * proceedToNextScreen starts the work, and handleInit receives each result. handleInit applies the
 * preferred locale, then opens a deep link, the main screen or the first-time flow, and finishes.
 * A failed initialization shows a retry dialog that runs proceedToNextScreen again, and retryCount
 * limits how many failures reach the dialog before the main screen opens anyway.
 */
package ff.gg.news.oldfeatures.splash

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.activity.BaseActivity
import app.activity.NetworkChecker
import app.callback.ActivityResultListener
import unnamed.observeValues
import app.deeplink.navigate
import app.di.AppComponent
import app.language.LocaleUtils
import app.locale.LocaleParser
import logging.Logger
import app.news.ViewIds
import app.session.SessionManager
import app.util.AnalyticsEvent
import app.util.AnalyticsParam
import util.NotificationType
import app.util.PreferenceStore
import com.afollestad.materialdialogs.MaterialDialog
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.workmanager.workers.CalculateAndSetUserPropertyMultipleNewspaperReaderWorker
import app.auth.AuthStatus
import app.auth.SplashViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class SplashActivity : BaseActivity() {
    override val layoutId: Int get() {
        return R.layout.activity_great_to_see
    }

    companion object {
        private const val SPLASH_DELAY_MS = 3000

        fun newIntent(context: Context): Intent {
            return Intent(context, SplashActivity::class.java)
        }
    }

    /**
     * These three are filled by component.injectSplash in injectComponent.
     */
    @Inject lateinit var storeManager: PreferenceStore
    @Inject lateinit var authenticator: SessionManager
    @Inject lateinit var networkHandler: NetworkChecker
    /**
     * Assigned in onCreate before proceedToNextScreen calls initiateV2 on it.
     */
    lateinit var viewModel: SplashViewModel

    /** How many times is init used */
    private var retryCount = 0

    /** Coroutine */
    private val job = SupervisorJob()
    /**
     * Runs on the main dispatcher under a SupervisorJob, so a failing child coroutine does not
     * cancel its siblings.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + job)


    /** OnActivityResultListener */
    var activityResultListener: ActivityResultListener? = null


    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
      // Inflate the menu; this adds items to the action bar if it is present.
      menuInflater.inflate(R.menu.menu_great_to_see, menu)
      // Returning true lets the inflated menu be displayed.
      return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
      return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result after the base handling; when no listener is set, nothing more
        // happens.
        activityResultListener?.onActivityResult(requestCode, resultCode, data)
    }

    override fun injectComponent(component: AppComponent) {
        component.injectSplash(this)
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen as "Splash" with the runtime class name on every resume, not only the
        // first.
        firebaseAnalytics.setCurrentScreen(this, "Splash", this::class.java.simpleName)
    }

    /**
     * Acts only when the launch intent has notificationClickTriggered set to true and carries an
     * argumentsForFirstDestination bundle. It logs one analytics event for each recognised
     * notification type; unknown types log only the type line.
     */
    private fun handleNotificationIntent() {
        val extras = intent
        val triggerFromNotification = extras.getBooleanExtra("notificationClickTriggered", false)
        if (triggerFromNotification) {
            val argumentsForFirstDestination = extras.getBundleExtra("argumentsForFirstDestination")
            // Inside run, getString and getBoolean resolve to the Bundle's key lookups, not to the
            // activity's resource getString.
            argumentsForFirstDestination?.run {
                val notificationType = getString("type")
                Logger.log("log News notification type: " + notificationType)

                when (notificationType) {
                    NotificationType.newsUnitType() -> {
                        val newsUnitId = getString("news_unit_id")
                        val author = getString("author")
                        firebaseAnalytics.logEvent(AnalyticsEvent.NEWS_NOTIFICATION_MESSAGE_OPENED.value, Bundle().apply {
                            putString(AnalyticsParam.NEWS_UNIT_ID.value, newsUnitId)
                            putString(AnalyticsParam.AUTHOR.value, author)
                        })
                    }
                    NotificationType.newsMessageType() -> {
                        val newsMessageId = getString("newsMessageId")
                        val author = getString("author")
                        // Unlike the news-unit branch, this one logs nothing when its id is null.
                        if (newsMessageId != null )
                            firebaseAnalytics.logEvent(AnalyticsEvent.NEWS_NOTIFICATION_MESSAGE_OPENED.value, Bundle().apply {
                                putString(AnalyticsParam.NEWS_MESSAGE_ID.value, newsMessageId)
                                putString(AnalyticsParam.AUTHOR.value, author)
                            })
                    }
                    NotificationType.ralbeNixType() -> {
                        val ralbeNixEventId = getString("ralbeNixEventId")
                        // Bundle.getBoolean returns false when the key is absent, so a missing
                        // flag is reported as false.
                        val futureOrNot = getBoolean("futureOrNot")
                        val notificationTitle = getString("notificationTitle")
                        val notificationContent = getString("notificationContent")
                        val author = getString("author")

                        firebaseAnalytics.logEvent(AnalyticsEvent.MARK_SIX_NOTIFICATION_OPENED.value, Bundle().apply {
                            putString(AnalyticsParam.MARK_SIX_EVENT_ID.value, ralbeNixEventId)
                            putString(AnalyticsParam.NOTIFICATION_TITLE.value, notificationTitle)
                            putString(AnalyticsParam.NOTIFICATION_CONTENT.value, notificationContent)
                            putString(AnalyticsParam.AUTHOR.value, author)
                            putBoolean(AnalyticsParam.FUTURE_OR_NOT.value, futureOrNot)
                        })
                    }
                }
            }
        }
    }

    private fun handleInit(status: AuthStatus?) {
        Logger.log("handleInit ${status}")
        // A null status is ignored and no routing happens.
        if (status == null) return

        Logger.log("AuthStatus: %s", status)
        // The locale is set before any branch navigates or builds the retry dialog.
        changeLocaleAccordingToPreference()
        when (status) {
            AuthStatus.SUCCESS -> {
                var routeUrl: String? = intent.getStringExtra("routeUrl")

                val intentDeepLink = intent?.data
                Logger.log("intent: " + intent)
                Logger.log("routeUrl: " + routeUrl + " intentDeepLink: " + intentDeepLink)
                // An explicit routeUrl extra takes priority; the intent's data URI is used only
                // when that extra is absent.
                if (routeUrl == null && intentDeepLink != null) {
                    routeUrl = intentDeepLink.toString()
                }
                // Handle deep link
                val handled = if (routeUrl != null) navigate(
                    routeUrl, navigator, this, false,
                    intent.getBundleExtra("argumentsForFinalDestination")
                ) else false
                // navigate reports whether it handled the route; if it did not, or there was no
                // route at all, the main screen opens.
                if (!handled) {
                    navigator.openMajor(this)
                }

                // Finishing removes the splash screen from the back stack, so back does not return
                // to it.
                finish()
            }
            AuthStatus.FAILED -> {
                Logger.log("Fail to Init")
                // retryCount is raised before each init attempt, so the first failure sees 1 and
                // shows the dialog. The failure after one retry sees 2 and opens the main screen
                // instead.
                if (retryCount >= 2) {
                    navigator.openMajor(this)
                    finish()
                } else {
                    showRetryDialog()
                }
            }
            // Both the not-logged-in and authentication-problem outcomes lead to the first-time
            // flow.
            AuthStatus.NOT_LOGGED_IN -> {
                navigator.openFirstTime(this)
                finish()
            }
            AuthStatus.AUTHENTICATION_PROBLEM -> {
                navigator.openFirstTime(this)
                finish()
            }
        }
    }

    /**
     * Notification channels exist only from API 26 (Build.VERSION_CODES.O); on older versions this
     * does nothing. It runs on every proceedToNextScreen call, so launch and each retry register
     * the same four channel ids again.
     */
    private fun createNotificationChannels() {
        // Create channel to show notifications.
        // As of android v8, it needs channel setup first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(createGeneralChannel())
            notificationManager.createNotificationChannel(createBreakingChannel())
            notificationManager.createNotificationChannel(createYourNewsChannel())
            notificationManager.createNotificationChannel(createRalbeNixChannel())
        }
    }

    /**
     * Uses default importance, while the breaking, your-news and ralbeNix channels use
     * IMPORTANCE_HIGH. Each channel's id, name and description come from string resources.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createGeneralChannel(): NotificationChannel {
        val name = getString(R.string.notification_channel_general_name)
        val channel = NotificationChannel(
            getString(R.string.default_notification_channel_id), name,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.description =
            getString(R.string.notification_channel_general_description)
        return channel
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createBreakingChannel(): NotificationChannel {
        val name = getString(R.string.notification_channel_breaking_name)
        val channel = NotificationChannel(
            getString(R.string.notification_channel_breaking_id), name,
            NotificationManager.IMPORTANCE_HIGH
        )

        channel.description = getString(R.string.notification_channel_breaking_description)
        return channel
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createYourNewsChannel(): NotificationChannel {
        val name = getString(R.string.notification_channel_your_news_name)
        val channel = NotificationChannel(
            getString(R.string.notification_channel_your_news_id), name,
            NotificationManager.IMPORTANCE_HIGH
        )

        channel.description = getString(R.string.notification_channel_your_news_description)
        return channel
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createRalbeNixChannel(): NotificationChannel {
        val name = getString(R.string.notification_channel_mark_six_name)
        val channel = NotificationChannel(
            getString(R.string.notification_channel_mark_six_id), name,
            NotificationManager.IMPORTANCE_HIGH
        )

        channel.description = getString(R.string.notification_channel_mark_six_description)
        return channel
    }

    /**
     * Called from onCreate and again from each retry press. The retry counter is raised before
     * init starts, so handleInit sees the attempt number.
     */
    private fun proceedToNextScreen() {
        createNotificationChannels()
        retryCount++
        storeManager.migrateLegacyPrefs()

        // An exception from initiateV2 is printed and not rethrown, so the worker below is still
        // enqueued.
        try {
            viewModel.initiateV2(this, authenticator.isLoggedIn, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val oneTimeWorkRequestUserProperty =
            OneTimeWorkRequest.Builder(CalculateAndSetUserPropertyMultipleNewspaperReaderWorker::class.java)
                .build()
        // A new one-time request is enqueued on each call, retries included.
        WorkManager.getInstance().enqueue(oneTimeWorkRequestUserProperty)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log("onCreateStart")
        System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        // viewModelFactory is used as the provider's factory, and the view model is scoped to this
        // activity.
        val viewModel: SplashViewModel = ViewModelProvider(this, viewModelFactory)[SplashViewModel::class.java]
        // Observation starts before proceedToNextScreen starts initialization.
        observeValues(viewModel.initStatus, ::handleInit)
        this.viewModel = viewModel
        val splashImage: ImageView = findViewById(ViewIds.splashImage)
        splashImage.setBackgroundResource(R.drawable.loading_animation2)
        // The cast requires the drawable resource to be an AnimationDrawable; any other type
        // throws ClassCastException here.
        val frameAnimation = splashImage.background as AnimationDrawable
        frameAnimation.start()
        proceedToNextScreen()
        // Runs after init has started; it only logs analytics and does not affect routing.
        handleNotificationIntent()

        Logger.log("onCreateStop")
    }

    /**
     * Picks a locale in priority order: the session user's locale string, then the stored language
     * code. If neither is available, the configuration is left unchanged.
     */
    private fun changeLocaleAccordingToPreference() {
        val resources = resources
        val metrics = resources.displayMetrics
        val configuration = resources.configuration
        val language = storeManager.getLanguage()
        val localeStr = authenticator.getUser()?.locale
        val locale = LocaleParser.parse(localeStr)
        Logger.log("changeLocaleAccordingToPreference language: '%s' localeStr: %s locale: %s", language, localeStr, locale)
        // The user locale wins only when its string is non-empty and LocaleParser turns it into a
        // non-null locale; otherwise the stored language is tried.
        if (!TextUtils.isEmpty(localeStr) && locale != null) {
            configuration.locale = locale
        } else if (!TextUtils.isEmpty(language)) {
            val localeFromLanguage =
                LocaleUtils.fromLanguageCode(language!!) ?: return
            configuration.locale = localeFromLanguage
        } else {
            // Do nothing
            return
        }
        // Writes the chosen locale into this activity's resources with the current display
        // metrics.
        resources.updateConfiguration(configuration, metrics)
    }

    private fun showRetryDialog() {
        // The == true check treats a null availability the same as false, so both show the
        // network-connection message.
        val resId =
            if (networkHandler.isNetworkAvailable == true) R.string.error_occured_plz_retry_later else R.string.failure_network_connection
        MaterialDialog(this)
            .message(resId)
            .cancelable(false)
            .positiveButton(R.string.retry) {
                // Retry runs the whole proceedToNextScreen again, which raises retryCount and
                // re-runs init.
                proceedToNextScreen()
            }
            .show()
    }



}
