/*
 * Drives the splash screen's startup. It schedules a reminder alarm, subscribes to messaging
 * topics and checks the Play store for an app update. It then starts the config and newspaper
 * loads and settles the user's session. initiateV2 is the entry point and runs the update check
 * and its flows first, so a pending install or a declined immediate update ends the run before any
 * session work. After the loads it runs coreInitiate on the IO dispatcher under a one-minute limit
 * and posts the resulting AuthStatus to initStatus. The update flows depend on SplashActivity
 * forwarding its activity results to the listener that awaitUpdateResult installs.
 */
package app.auth

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel
import app.callback.ActivityResultListener
import app.ext.toLanguageTagCompat
import app.zenletec.RalbeNixKeys
import app.news.usecase.AnonymousRegisterUseCase
import app.news.usecase.ConfigUseCase
import app.news.usecase.GetLoginUseCase
import app.news.usecase.GetNewspapersUseCase
import app.news.usecase.GetNewspapersUseCase2
import app.news.usecase.NewspaperListUseCase
import app.news.usecase.NewspaperListUseCase2
import app.news.usecase.NewspapersUseCase
import app.news.usecase.UpdateProfileLocaleUseCase
import app.news.usecase.UserEntityUseCase
import app.news.usecase.UserStaticInfoUseCase
import app.newsdata.AppConstants
import app.newsdata.JsonCacheManager
import app.newsdata.NewspaperRegistry
import app.rating.AppRater
import app.session.SessionManager
import app.util.AnalyticsEvent
import app.util.AnalyticsItem
import app.util.AppPreferences
import app.util.PrefKey
import app.util.PreferenceStore
import app.util.addImmutableFlag
import app.util.getUserLocale
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnFailureListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import errorfilter.ErrorCodeFilterFactory
import app.response.ApiResult
import ff.gg.news.MyApplicationClass
import ff.gg.news.NotificationService
import ff.gg.news.core.model.None
import ff.gg.news.oldfeatures.splash.SplashActivity
import kotlinx.coroutines.*
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.Logger
import request.RequestPolicy

class SplashViewModel(
    private val authenticator: SessionManager,
    private val renewTokenUseCase: GetLoginUseCase,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val continuesAsAnonymousUseCase: AnonymousRegisterUseCase,
    private val getUserUseCase: UserEntityUseCase,
    private val getUserStaticInfoUseCase: UserStaticInfoUseCase,
    private val getCommonConfigUseCase: ConfigUseCase,
    private val patchProfileUseCase: UpdateProfileLocaleUseCase,
    private val getAllNewspaperUseCase: NewspapersUseCase,
    private val getMyNewspaperListResponseUseCase: GetNewspapersUseCase,
    private val getOnlineNewspaperGroupUseCase: NewspaperListUseCase2,
    private val getMainNewspaperGroupUseCase: NewspaperListUseCase,
    private val getOtherNewspaperGroupUseCase: GetNewspapersUseCase2,
) : BaseViewModel() {


    /**
     * Receives the outcome of initiateV2: FAILED from the error handler, from the timeout or from
     * a declined immediate update; otherwise, the status computed by coreInitiate.
     */
    val initStatus = MutableLiveData<AuthStatus>()

    /**
     * hasToken chooses between renewing the stored session and the anonymous or logged-out paths;
     * the intent is read only for its "routeUrl" extra.
     */
    fun initiateV2(
        splashActivity: SplashActivity,
        hasToken: Boolean,
        intent: Intent
    ) {

        // Topic subscription runs before any coroutine work starts; the subscription results
        // arrive later through Task listeners.
        subscribeToAllTopic()
        // The reminders (NotificationService) start a day from now: each start moves the first one.
        val reminder = Intent(splashActivity, NotificationService::class.java)
            .setAction(AppConstants.NORMAL_REMINDER_ACTION).putExtra("time", AlarmManager.INTERVAL_DAY)
        // The alarm uses request code 0 with FLAG_UPDATE_CURRENT, so each start reuses the same
        // PendingIntent and refreshes its "time" extra.
        splashActivity.getSystemService(AlarmManager::class.java)!!.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
            PendingIntent.getService(splashActivity, 0, reminder, addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)))

        // Catches anything thrown inside the launch below, including failures from the loads and
        // from coreInitiate, and reports it as FAILED. postValue is used because the failure may
        // not surface on the main thread.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            Logger.log("Caught $throwable ${throwable.stackTrace}")

            initStatus.postValue(AuthStatus.FAILED)
        }

        scope.launch(exceptionHandler) {
            Logger.log("Scope launch")

            val appUpdateManager = AppUpdateManagerFactory.create(splashActivity)
            // Waits at most one second for the update info. On timeout the pair is null, no branch
            // of the when below matches, and startup continues as if there were no update.
            val updateInfoPair = withTimeoutOrNull(1000L) {
                fetchAppUpdateInfo(
                    appUpdateManager = appUpdateManager,
                    splashActivity = splashActivity
                )
            }

            Logger.log("updateInfoPair $updateInfoPair")

            // Example: an update that allows both FLEXIBLE and IMMEDIATE yields "flexible_update",
            // because fetchAppUpdateInfo tests FLEXIBLE first.
            when (updateInfoPair?.first) {
                "no_update" -> {

                }

                "completing_update" -> {
                    // A downloaded update has just been handed to completeUpdate, so the launch
                    // ends here without posting any status.
                    return@launch
                }

                "flexible_update" -> {
                    // fetchAppUpdateInfo pairs "flexible_update" and "force_update" with a
                    // non-null info, so the !! holds in this branch and in the next one.
                    val appUpdateInfo = updateInfoPair.second!!
                    //get value
                    val result = flexibleUpdate(
                        appUpdateManager = appUpdateManager,
                        appUpdateInfo = appUpdateInfo,
                        splashActivity = splashActivity
                    )

                    // The flexible flow uses request code 333, which awaitUpdateResult answers
                    // with "continue" whatever the result code, so startup goes on from this
                    // branch.
                    when (result) {
                        "continue" -> {

                        }

                        "appUpdateAgain" -> {
                            initStatus.value = AuthStatus.FAILED
                            return@launch
                        }
                    }

                }

                "force_update" -> {
                    val appUpdateInfo = updateInfoPair.second!!
                    //get value
                    val result = forceUpdate(
                        appUpdateManager = appUpdateManager,
                        appUpdateInfo = appUpdateInfo,
                        splashActivity = splashActivity
                    )

                    // The immediate flow uses request code 334. "appUpdateAgain" arrives when the
                    // update screen returns anything other than RESULT_OK, and startup then stops
                    // with FAILED.
                    when (result) {
                        "continue" -> {

                        }

                        "appUpdateAgain" -> {
                            initStatus.value = AuthStatus.FAILED
                            return@launch
                        }
                    }
                }

            }

            //load all config
            cacheLocaleConfig()
            // The config and newspaper loads start before the session is settled.
            // getUserStaticInfo, loadMyNewspaperList and patchLocaleProfile skip their work when
            // there is no token.
            loadCommonConfig()
            getUserStaticInfo(hasToken)
            loadMyNewspaperList(hasToken)  //do not exec for anonymous id
            loadOnlineNewspaperGroup()
            loadMainNewspaperGroup()
            loadOtherNewspaperGroup()
            loadAllNewspapers()

            // The same language tag is used for the profile locale patch and for the anonymous
            // registration in coreInitiate.
            val localeLang =
                splashActivity.getUserLocale(fallBack = null).toLanguageTagCompat() //the lang is use for locale patch

            patchLocaleProfile(
                hasToken = hasToken,
                localeLang = localeLang
            )

            // This local name shadows the LiveData field, hence the this@SplashViewModel qualifier
            // below. If coreInitiate runs longer than 60 seconds, the result is FAILED.
            val initStatus = withTimeoutOrNull(60_000L) {
                withContext(Dispatchers.IO) {
                    coreInitiate(
                        hasToken = hasToken,
                        intent = intent,
                        localeLanguageTag = localeLang,
                    )
                }
            } ?: AuthStatus.FAILED

            Logger.log("initStatus: $initStatus")
            this@SplashViewModel.initStatus.postValue(initStatus)
        }
    }

    /**
     * Settles the session and maps it to an AuthStatus. With a token it renews the login. Without
     * one, it registers anonymously only when the intent carries a "routeUrl" extra, and otherwise
     * reports NOT_LOGGED_IN.
     */
    private suspend fun coreInitiate(
        hasToken: Boolean,
        intent: Intent,
        localeLanguageTag: String,
    ): AuthStatus {
        Logger.log("initiate")

        val routeUrl = intent.getStringExtra("routeUrl")


        if (hasToken) {
            val renewTokenResult = renewTokenUseCase.run(None())
            val exception = renewTokenResult.getLeft()
            // A renewal failure is classified in steps. A non-HTTP error gives FAILED, and so does
            // an HTTP error whose parsed body is null or empty, or whose error code the filter
            // does not match. Only a matched code logs the user out and gives
            // AUTHENTICATION_PROBLEM.
            if (exception != null) {
                val bundle = Bundle().apply {
                    putString(
                        "item_id",
                        AnalyticsItem.FAIL_TO_RENEW_TOKEN.value
                    )
                }
                // FAIL_TO_RENEW_TOKEN is logged for every renewal failure, before the failure is
                // classified.
                firebaseAnalytics.logEvent(AnalyticsEvent.FAILURE.value, bundle)
                if (exception !is ApiResult.HttpError) {
                    return AuthStatus.FAILED
                }
                val exceptionData = exception.parseResponse()
                // Comparing with != true treats both a null body and an empty body as FAILED.
                if (exceptionData?.isNotEmpty() != true) {
                    return AuthStatus.FAILED
                }
                val commonExceptionDataFilter = ErrorCodeFilterFactory.create()
                if (!commonExceptionDataFilter.matches(exception.parseResponse()?.error?.errorCode)) {
                    return AuthStatus.FAILED
                }
                //logout first
                withContext(Dispatchers.Main) {
                    // The logout and the second analytics event run on the main dispatcher, so the
                    // session is cleared before AUTHENTICATION_PROBLEM is returned.
                    authenticator.logout()

                    val criticalAuthBundle = Bundle().apply {
                        putString(
                            "item_id",
                            AnalyticsItem.CRITICAL_AUTH_ERRORS.value
                        )
                    }
                    firebaseAnalytics.logEvent(
                        AnalyticsEvent.FAILURE.value,
                        criticalAuthBundle
                    )

                }
                return AuthStatus.AUTHENTICATION_PROBLEM
            }

            val loginResponse = renewTokenResult.getRight()
            // A success without a body still returns SUCCESS; the stored login is then left as it
            // was.
            if (loginResponse != null) {
                withContext(Dispatchers.Main) {
                    authenticator.saveLoginResponse(loginResponse)

                }
            }
            return AuthStatus.SUCCESS


        } else {

            Logger.log("!hasToken")
            if (routeUrl != null) { //request to access a particular route
                val apiResult = continuesAsAnonymousUseCase.run(
                    AnonymousRegisterUseCase.Params(localeLanguageTag)
                )

                // A failed registration gives FAILED. On success the right value is read with !!,
                // so a successful result is expected to carry a login response.
                if (apiResult.isLeft) {
                    return AuthStatus.FAILED
                }

                withContext(Dispatchers.Main) {
                    authenticator.saveLogin(loginResponse = apiResult.getRight()!!)

                }
                return AuthStatus.SUCCESS
            }

            return AuthStatus.NOT_LOGGED_IN
        }

    }


    /**
     * Starts the FLEXIBLE flow with request code 333 and suspends until the activity reports a
     * result for it.
     */
    private suspend fun flexibleUpdate(
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo,
        splashActivity: SplashActivity,
    ): String {
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.FLEXIBLE,
            splashActivity,
            333
        )

        return awaitUpdateResult(splashActivity)
    }

    /**
     * Starts the IMMEDIATE flow with request code 334 and suspends in the same way as
     * flexibleUpdate.
     */
    private suspend fun forceUpdate(
        appUpdateManager: AppUpdateManager,
        appUpdateInfo: AppUpdateInfo,
        splashActivity: SplashActivity,
    ): String {
        Logger.log("Request immediate update")
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            AppUpdateType.IMMEDIATE,
            splashActivity,
            334
        )

        return awaitUpdateResult(splashActivity)
    }

    /**
     * Suspends until the update flow started with request code 333 or 334 reports its activity result.
     */
    suspend fun awaitUpdateResult(
        splashActivity: SplashActivity,
    ) = suspendCoroutine<String> { cont ->

        splashActivity.activityResultListener = (object : ActivityResultListener {
            // Replaces any listener already set on the activity. Results for other request codes
            // fall through to the else branch and are ignored.
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                when (requestCode) {
                    // Code 333 resumes with "continue" whatever the result code, so a cancelled
                    // flexible update still lets startup go on.
                    333 -> {
                        // Skips resuming a coroutine whose job is no longer active, since
                        // suspendCoroutine does not react to cancellation by itself.
                        if (!cont.context.isActive) {
                            return
                        }
                        cont.resume("continue")
                    }

                    334 -> {
                        // For code 334, RESULT_OK returns early without resuming; any other result
                        // code resumes with "appUpdateAgain".
                        if (resultCode == Activity.RESULT_OK || !cont.context.isActive) {
                            return
                        }
                        cont.resume("appUpdateAgain")
                    }

                    else -> return
                }
                // This line is reached only after a resume, so the listener is dropped once it has
                // answered, and a later result cannot resume the same continuation twice.
                splashActivity.activityResultListener = null
            }

        })

    }

    /**
     * The result of the all-newspapers load is only logged here.
     */
    private fun loadAllNewspapers() {
        getAllNewspaperUseCase.invoke(None()) {
            Logger.log("onResult all newspaper $it")
        }
    }

    /**
     * The config request uses a fresh RequestPolicy, and its callback ignores the result.
     */
    private fun loadCommonConfig() {
        getCommonConfigUseCase.invoke(None(), RequestPolicy.create()) {

        }
    }

    /**
     * Reads "launch_count" from the AppRater preferences. The value is 0 when the key has never
     * been written, which subscribeToAllTopic treats as a first launch.
     */
    private fun getLaunchCount(): Long {
        val preferences =
            AppRater.getPreferences(context = MyApplicationClass.getInstance())
        return preferences.getLong("launch_count", 0)
    }

    private fun loadMainNewspaperGroup() {
        getMainNewspaperGroupUseCase.invoke(None())
    }

    private fun loadMyNewspaperList(hasToken: Boolean) {
        if (hasToken) {
            getMyNewspaperListResponseUseCase.invoke(None())
        }
    }

    private fun loadOnlineNewspaperGroup() {
        getOnlineNewspaperGroupUseCase.invoke(None(), RequestPolicy.create())
    }

    private fun loadOtherNewspaperGroup() {
        getOtherNewspaperGroupUseCase.invoke(None())
    }

    /**
     * Runs through doSomething. With a token, it copies the account's authenticationMethod into a
     * Firebase user property on the main dispatcher; a failed call sets nothing.
     */
    private fun getUserStaticInfo(hasToken: Boolean) {
        doSomething {
            if (hasToken) {
                val result = getUserStaticInfoUseCase.run(None())
                withContext(Dispatchers.Main) {
                    result.getRight()?.let { staticUserInfo ->
                        Logger.log("user static info $staticUserInfo")
                        firebaseAnalytics.setUserProperty(
                            PrefKey.AUTHENTICATION_METHOD.value,
                            staticUserInfo.authenticationMethod
                        )
                        Logger.log("getStaticInfoEither.onRight(): $staticUserInfo")
                    }
                }
            }
        }
    }

    /**
     * Patches the server profile with the device language only when a token exists and the stored
     * user has no locale yet, so an existing locale is not overwritten here.
     */
    private fun patchLocaleProfile(
        hasToken: Boolean,
        localeLang: String,
    ) {
        doSomething {
            if (hasToken) {
                val user = authenticator.getUser()
                if (user?.locale == null) {
                    patchProfileUseCase.run(
                        UpdateProfileLocaleUseCase.UpdateProfileLocaleParams(localeTag = localeLang)
                    )
                }
            }
        }
    }

    /**
     * Seeds the newspaper order once: when the stored value is empty, it writes the registry's
     * newspaper keys as a JSON array. An order that is already stored is kept.
     */
    private fun cacheLocaleConfig() {
        val pref = PreferenceStore.getInstance()
        val oldConfig = pref.getValue(AppPreferences.getNewspaperOrder())
        if (TextUtils.isEmpty(oldConfig)) {
            val newConfig = JsonCacheManager.getInstance().gson
                .toJson(NewspaperRegistry.getInstance().newspapers.keys)
            pref.writeValue(AppPreferences.getNewspaperOrder(), newConfig)
        }
    }

    private fun subscribeToAllTopic() {
        val pref = PreferenceStore.getInstance()

        // A launch count of 0 sets the premium state to true before any topic is subscribed.
        val launchCount = getLaunchCount()
        if (launchCount == 0L) {
            pref.setpremiumState(true)
        }

        Logger.log("subscribeToAllTopic launchCount: $launchCount subscribe to mark six ${pref.getPremiumState()}")

        // Every tag from getTagList is subscribed, except that the tag equal to getRalbeNixTag is
        // subscribed only when the premium state is true.
        RalbeNixKeys.getTagList().forEach { tag ->
            if (tag == RalbeNixKeys.getRalbeNixTag()) {
                if (pref.getPremiumState() != true) {
                    // return@forEach skips only this tag; the loop continues with the remaining
                    // tags.
                    return@forEach
                }
            }

            FirebaseMessaging.getInstance().subscribeToTopic(tag)
                .addOnCompleteListener { task ->
                    logTopicSubscription(tag, task)
                }

        }
    }

    /**
     * Only logs the outcome; a failed subscription is not retried.
     */
    private fun logTopicSubscription(tag: String, task: Task<Void>) {
        if (!task.isSuccessful) {
            Logger.log("cannot subscribed to $tag")
            Logger.log("exception ${task.exception}")
            // runCatching guards the read of task.result, which throws when the task has failed.
            Logger.log("Result ${runCatching { task.result }.getOrNull()}")

        } else {
            val msg = "subscribed to '$tag'"
            Logger.log(msg)
        }
    }

    /**
     * Maps the Play update info to a tag plus the info. A downloaded update first triggers
     * completeUpdate and gives "completing_update". An available update gives "flexible_update"
     * when FLEXIBLE is allowed, and otherwise "force_update" when IMMEDIATE is allowed. Every
     * other case, including a failed info request, gives "no_update".
     */
    suspend fun fetchAppUpdateInfo(
        appUpdateManager: AppUpdateManager,
        splashActivity: SplashActivity,
    ) = suspendCancellableCoroutine<Pair<String, AppUpdateInfo?>> { cont ->
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            Logger.log("appUpdateInfo $appUpdateInfo appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE: ${appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE}")
            Logger.log("appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) ${appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)}")
            Logger.log("appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) ${appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)}")
            when {
                // This case is checked first, so a downloaded update is completed whatever the
                // availability reports.
                appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED -> {
                    Logger.log("complete update")
                    appUpdateManager.completeUpdate()
                    cont.resume(Pair("completing_update", appUpdateInfo))
                }

                // FLEXIBLE takes priority when both update types are allowed.
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.FLEXIBLE
                ) -> {
                    //there is update and allow to update
                    cont.resume(Pair("flexible_update", appUpdateInfo))
                }


                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                    AppUpdateType.IMMEDIATE
                ) -> {
                    //there is update and allow to update
                    cont.resume(Pair("force_update", appUpdateInfo))
                }

                else -> {
                    cont.resume(Pair("no_update", appUpdateInfo))

                }
            }
        }

        // A failed info request does not fail startup: it resumes with "no_update" and a null
        // info.
        val failListener = OnFailureListener { exception ->
            exception?.printStackTrace()
            val isInstallException = exception is InstallException
            cont.resume(Pair("no_update", null))
        }

        appUpdateInfoTask.addOnFailureListener(failListener)

    }
}
