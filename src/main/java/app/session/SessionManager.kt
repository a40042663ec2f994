/*
 * Records a login in UserStore and mirrors parts of the user into Firebase Analytics user
 * properties. Saving a login also starts an asynchronous FCM token fetch whose result is sent to
 * RegisterFcmTokenUseCase on a background coroutine. Role checks and isLoggedIn read UserStore on
 * every call, so they reflect the latest saveLoginResponse or logout.
 */
package app.session

import app.news.usecase.RegisterFcmTokenUseCase
import app.util.PrefKey
import app.util.PreferenceStore
import app.util.parseDate
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import ff.gg.news.core.model.LoginResponse
import ff.gg.news.core.model.UserEntity
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Manager that is responsible for storing and managing access to the
 * logged in user session and its associated contents.
 */
class SessionManager(
  private val firebaseAnalytics: FirebaseAnalytics,
  private val userRelatedStore: UserStore,
  private val registerFcmTokenUseCase: RegisterFcmTokenUseCase,
  private val storageManager: PreferenceStore
) {

  /**
   * Coroutines started by onFcmTokenComplete run as children of this job on the Default
   * dispatcher.
   */
  private val job = Job()
  private val scope = CoroutineScope(Dispatchers.Default + job)

  /**
   * Registers the FCM token once it has been retrieved.
   */
  private fun onFcmTokenComplete(task: Task<*>) {
    try {
      // Reading result on a failed task throws, which the outer catch handles, so a failed token
      // fetch only prints a stack trace.
      val token = task.result as String?
      if (token != null) {
        scope.launch {
          // Exceptions are caught inside the coroutine so a failing registration never reaches the
          // parent job.
          try {
            val either = registerFcmTokenUseCase(RegisterFcmTokenUseCase.RegisterFcmTokenParams(token))
          } catch (e: Exception) {
            e.printStackTrace()
          }
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Update user properties.
   */
  private fun updateUserProperties(loginResponse: LoginResponse) {
    Logger.log("updateUserProperties")
    val user = loginResponse.user
    firebaseAnalytics.setUserId(user.id.toString())
  }

  fun getUser(): UserEntity? = userRelatedStore.getUser()

  /**
   * A missing user makes both role checks return false.
   */
  fun isAdmin(): Boolean = userRelatedStore.getUser()?.type == "admin"

  fun isAnonymous(): Boolean = userRelatedStore.getUser()?.type == "anonymous"

  /**
   * Logout.
   */
  fun logout() {
    userRelatedStore.clear()
  }

  /**
   * Saves the user access token and sets up additional services to operate on behalf of user context.
   */
  fun saveLogin(loginResponse: LoginResponse) {
    saveLoginResponse(loginResponse)
  }


  /**
   * Save the login response to preferences.
   */
  fun saveLoginResponse(loginResponse: LoginResponse) {
    Logger.log("saveLoginResponse")
    // The token is written before the user, so isLoggedIn turns true before getUser has a value.
    userRelatedStore.saveToken(loginResponse.token)
    userRelatedStore.saveUser(loginResponse.user)
    updateUserProperties(loginResponse)
    val user = loginResponse.user
    if (user.locale != null) {
      firebaseAnalytics.setUserProperty(PrefKey.LOCALE.value, user.locale)
    }
    val maybeDate = parseDate(user.createdAt)
    if (maybeDate != null) {
      val diff = Calendar.getInstance().timeInMillis - maybeDate.time
      // 2592000000 ms is 30 days, so an account created 31 days ago sets "true" and one created
      // exactly 30 days ago sets "false"; an unparsable createdAt leaves the property untouched.
      if (diff > 2592000000L) {
        firebaseAnalytics.setUserProperty(PrefKey.LONG_TIME_USER.value, "true")
      } else {
        firebaseAnalytics.setUserProperty(PrefKey.LONG_TIME_USER.value, "false")
      }
    }

    // The listener runs after this method returns, so registration can finish or fail well after
    // the login has been saved.
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> -> onFcmTokenComplete(task) }
  }

  val isLoggedIn: Boolean
    get() = userRelatedStore.getToken() != null

}
