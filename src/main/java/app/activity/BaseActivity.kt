/*
 * Provides a base activity that injects dependencies from the application component, inflates
 * layoutId, hands off to onContentReady and can load a banner ad. Permission requests go through
 * requestPermissionsIfNeeded and onRequestPermissionsResult. Both share the askingPermission and
 * showingRationale flags, so a new request is skipped while one is pending or a dialog is up.
 * Between onResume and onPause an install-state listener watches in-app update downloads and
 * offers a restart snackbar once one finishes. handleFailure turns failed API results into toasts
 * and lets subclasses intercept server errors.
 */
package app.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.config.AppConfig
import app.di.AppComponent
import app.response.ApiResult
import app.ui.extensions.showLongToastRes
import app.ui.extensions.showLongToastText
import util.allPermissionsGranted
import app.viewmodel.ViewModelFactory
import ads.AppLovinAdListener
import com.afollestad.materialdialogs.MaterialDialog
import com.applovin.mediation.ads.MaxAdView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.firebase.analytics.FirebaseAnalytics
import com.mopub.mobileads.MoPubView
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import ff.gg.news.core.model.FFNewsApiResponse
import ff.gg.news.core.model.ScannowError
import logging.Logger
import navigation.ActivityLauncher

/**
 * Subclasses customise behaviour by overriding the open hooks and values such as layoutId,
 * permissions and maxAdEnabled, while this class drives onCreate.
 */
abstract class BaseActivity : AppCompatActivity() {

  /**
   * Called from onCreate before super.onCreate; the base does nothing, so lateinit fields read
   * later, such as navigator and maxAdViewAdClickReporter, must be set by an override.
   */
  open fun injectComponent(component: AppComponent) {
  }

  @JvmField
  var bannerAdListener: MoPubView.BannerAdListener? = null

  /**
   * True while a permission dialog from this class is on screen; requestPermissionsIfNeeded and
   * onRequestPermissionsResult skip their work while it is set.
   */
  var showingRationale = false

  /**
   * Set when a system request is sent and cleared only when a result with permissionRequestCode
   * arrives, which blocks duplicate requests.
   */
  private var askingPermission = false

  open lateinit var navigator: ActivityLauncher

  open val maxAdEnabled: Boolean = false

  lateinit var maxAdViewAdClickReporter: AppLovinAdListener

  open val layoutId: Int = R.layout.activity_layout

  open val defaultEnabled = true

  lateinit var viewModelFactory: ViewModelFactory

  lateinit var firebaseAnalytics: FirebaseAnalytics


  /**
   * View id the update snackbar attaches to; the default null means no snackbar is shown and
   * showUpdateSnackbar returns false.
   */
  open fun getSnackbarAnchorId(): Int? {
    return null
  }

  open fun getProgressView(): View? {
    return findViewById(R.id.progress)
  }

  fun getOptionalProgressView(): View? {
    return getProgressView()
  }

  /**
   * Returns NOT_AVAILABLE without changing anything when there is no progress view; otherwise any
   * value other than VISIBLE or GONE, e.g. View.INVISIBLE or an arbitrary int, is reported as
   * INVISIBLE.
   */
  fun setProgressVisibility(visibility: Int): Visibility {
    if (getOptionalProgressView() == null) {
      return Visibility.NOT_AVAILABLE
    }
    getOptionalProgressView()?.visibility = visibility
    return when (visibility) {
      View.VISIBLE -> Visibility.VISIBLE
      View.GONE -> Visibility.GONE
      else -> Visibility.INVISIBLE
    }
  }

  open fun getPermissionRationaleMessage(): String {
    return resources.getString(R.string.we_need_permissions_to_function_normally)
  }

  open fun getPermissionDeniedMessage(): String {
    return resources.getString(R.string.we_need_permissions_to_function_normally)
  }

  open val permissions: Array<String> = arrayOf()

  /**
   * Must match the code checked in onRequestPermissionsResult; results with other codes leave
   * askingPermission set.
   */
  open val permissionRequestCode: Int = 88

  private val defaultInstanceId = AppConfig.getSecondKey()

  private val trackingId = "YOUR_TRACKING_ID"

  open fun getMaxAdView(): MaxAdView? {
    return findViewById(R.id.max_ad_banner)
  }

  private fun onSnackbarRestartClick(activity: BaseActivity, v: View?) {
    activity.appUpdateManager.completeUpdate()
  }

  /**
   * LENGTH_INDEFINITE keeps the snackbar up until the user taps restart, which calls
   * completeUpdate to install the downloaded update.
   */
  open fun showUpdateSnackbar(): Boolean {
    getSnackbarAnchorId()?.let {
      val snackbar = Snackbar.make(findViewById(it), R.string.an_update_has_just_been_downloaded, Snackbar.LENGTH_INDEFINITE)
      snackbar.setAction(R.string.restart
      ) { v -> onSnackbarRestartClick(activity = this@BaseActivity, v) }
      snackbar.show()
      return true
    }
    return false
  }

  open fun onContentReady(savedInstanceState: Bundle?) {

  }

  /**
   * Lazy, so the manager is first created in onResume, once the activity is a usable context.
   */
  val appUpdateManager: AppUpdateManager by lazy {  AppUpdateManagerFactory.create(this) }

  /**
   * Only DOWNLOADING, which logs progress, and DOWNLOADED, which offers a restart, are handled;
   * other statuses are ignored.
   */
  private val installStateListener: (InstallState) -> Unit = { state ->
    if (state.installStatus() == InstallStatus.DOWNLOADING) {
      val bytesDownloaded = state.bytesDownloaded()
      val totalBytesToDownload = state.totalBytesToDownload()
      Logger.log("install Status downloading totalBytesToDownload: " + totalBytesToDownload + " bytesDownloaded: " + bytesDownloaded)
    } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
      Logger.log("Downloaded")
      val snackBarShown = showUpdateSnackbar()
      Logger.log("Shown Snack bar " + snackBarShown + "  ")
    }
  }

  // one instance, so that the listener registered in onResume is the one removed in onPause
  private val installStateUpdatedListener = InstallStateUpdatedListener { state -> installStateListener(state) }

  /**
   * Holds the requested permissions for which the system advises showing an explanation; its size
   * is compared with the request to choose between the two dialogs.
   */
  val permissionsNeedingRationale: List<String>
    get() {
      val result = ArrayList<String>()
      for (permission in permissions) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
          result.add(permission)
        }
      }
      return result
    }


  open fun onPermissionsGranted() {

  }

  /**
   * The dialog cannot be cancelled, so showingRationale is only cleared through a button; the
   * positive button opens the app settings page, where the permissions can still be granted.
   */
  open fun showPermissionSettingsDialog() {
    showingRationale = true
    MaterialDialog(this)
      .message(text = getPermissionRationaleMessage())
      .negativeButton(R.string.may_be_later) {
        showingRationale = false
        it.dismiss()
      }
      .positiveButton(R.string.settings) {
        showingRationale = false
        navigator.openAppSettings(it.context)
      }
      .cancelable(false)
      .show()
  }

  /**
   * The positive button re-requests directly and must clear showingRationale first, because
   * requestPermissionsIfNeeded returns early while it is set.
   */
  open fun showPermissionRationaleDialog() {
    showingRationale = true
    MaterialDialog(this)
      .message(text = getPermissionDeniedMessage())
      .negativeButton(R.string.may_be_later) {
        showingRationale = false
        it.dismiss()
      }
      .positiveButton(R.string.settings) {
        showingRationale = false
        requestPermissionsIfNeeded()
      }
      .cancelable(false)
      .show()
  }

  val hasAllPermissions: Boolean
    get() {
      for (permission in permissions) {
        // -1 is PackageManager.PERMISSION_DENIED; one denied permission returns false, and an
        // empty permissions array yields true.
        if (ContextCompat.checkSelfPermission(this, permission) == -1) {
          return false
        }
      }
      return true
    }

  fun requestPermissionsIfNeeded() {
    Logger.log("askForPermission askingPermission " + askingPermission);
    if (hasAllPermissions) {
      return;
    }
    // Below Android 6.0 permissions are granted at install time, so there is nothing to request at
    // runtime.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    if (showingRationale) {
      return;
    }
    if (askingPermission) {
      Logger.log("Reject asking for permission cuz we are already asking");
      return;
    }
    askingPermission = true;
    requestPermissions(permissions, permissionRequestCode);
  }

  //initalization
  override fun onCreate(savedInstanceState: Bundle?) {
    // The cast fails if the application is not MyApplicationClass; the exception is only printed,
    // leaving injected lateinit fields unset.
    try {
      val myApplication = application as MyApplicationClass
      injectComponent(myApplication.appComponent)
    } catch (e: ClassCastException) {
      e.printStackTrace()
    }
    super.onCreate(savedInstanceState)

    setContentView(layoutId);

    // Runs after setContentView, so subclasses can look up views from layoutId.
    onContentReady(savedInstanceState)

    if (maxAdEnabled) {
      val appLovinAdView = getMaxAdView();
      Logger.log("val appLovinAdView = getAppLovinAdView(): $appLovinAdView");
      if (appLovinAdView != null) {
        appLovinAdView.visibility = View.VISIBLE;
        loadMaxAdView(appLovinAdView);
      }
    }
  }

  /**
   * Reads maxAdViewAdClickReporter, which throws if it was never injected; returns false only for
   * a null view.
   */
  open fun loadMaxAdView(appLovinAdView: MaxAdView?): Boolean {
    Logger.log("loadMaxAdView: " + appLovinAdView);

    if (appLovinAdView == null) {
      return false;
    }
    appLovinAdView.loadAd()
    appLovinAdView.startAutoRefresh()
    appLovinAdView.setListener(maxAdViewAdClickReporter)

    return true
  }

  protected override fun onDestroy() {
    super.onDestroy()

    // Releases the banner ad view once the activity is destroyed.
    getMaxAdView()?.destroy()
  }

  override fun onPause() {
    super.onPause()
    // Update progress is only observed while the activity is in the foreground.
    appUpdateManager.unregisterListener(installStateUpdatedListener)
  }

  /**
   * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
   * @param permissions  The requested permissions. Never null.
   * @param grantResults The grant results for the corresponding permissions
   * which is either {@link PackageManager#PERMISSION_GRANTED}
   * or {@link PackageManager#PERMISSION_DENIED}. Never null.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    Logger.log("onRequestPermissionResult requestCode: " + requestCode + " permissions: " + permissions + " grantResults: " + grantResults);
    // Results for other request codes are ignored here.
    if (requestCode == permissionRequestCode) {
      askingPermission = false;
      if (allPermissionsGranted(permissions, grantResults)) {
        Logger.log("All permission are granted");
        onPermissionsGranted();
      } else {
        Logger.log("Not all permission are granted");
        val permissionsNeedingRationale = permissionsNeedingRationale
        if (showingRationale) {
          Logger.log("Already showing rationale ignore");
        } else if (permissionsNeedingRationale.size == permissions.size) {
          showPermissionRationaleDialog()
        } else {
          showPermissionSettingsDialog()
        }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    appUpdateManager.registerListener(installStateUpdatedListener)
  }


  //handling failures

  open fun handleFailure(failure: ApiResult?) {
    // Only HTTP errors whose body parses with a non-null error reach handleServerError; other
    // failures, and a handler returning false, fall through to the generic retry toast.
    if (failure is ApiResult.HttpError) {
      val response = failure.parseResponse()
      if (response != null && response.error != null && handleServerError(serverFailure = failure, scannowError = response.error!!, apiResponse = response as FFNewsApiResponse<Any>)) {
        return;
      }
    }
    showLongToastRes(R.string.error_occured_plz_retry_later);
  }

  /**
   * Returning true marks the error as handled; the base shows the server's message.
   */
  open fun handleServerError(serverFailure: ApiResult.HttpError, scannowError: ScannowError, apiResponse: FFNewsApiResponse<Any>): Boolean {
    showLongToastText(scannowError.errorMessage);
    return true;
  }

}
