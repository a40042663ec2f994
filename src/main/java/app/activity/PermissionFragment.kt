/*
 * An abstract Fragment base that inflates a subclass's layout, injects dependencies before
 * creation, and runs the runtime permission flow. requestPermissionsIfNeeded asks the system for
 * the subclass's permissions unless they are already held, a dialog is up, or a request is
 * pending. onRequestPermissionsResult clears the pending flag, calls the granted or denied hook,
 * and then may show one of two MaterialDialogs. The flags askingPermission and dialogShowing are
 * the shared state that stops requests and dialogs from overlapping. The base also forwards
 * loading state to a hosting BaseActivity, reports the screen name to Firebase Analytics on
 * resume, and turns ApiResult failures into toasts.
 */
package app.activity

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import app.di.AppComponent
import com.afollestad.materialdialogs.MaterialDialog
import app.ui.extensions.ToastUtils
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import ff.gg.news.core.model.FFNewsApiResponse
import ff.gg.news.core.model.ScannowError
import logging.Logger
import navigation.ActivityLauncher
import app.response.ApiResult
import util.allPermissionsGranted

abstract class PermissionFragment : Fragment() {

    /**
     * Emptied in onDestroyView, so cached views never outlive the fragment's view.
     */
    val viewCache = mutableMapOf<Int, View>()

    lateinit var viewModelFactory: ViewModelProvider.Factory

    open var screenName: String? = null
        set(value) {
            field = value
        }

    open val isScreenTrackingEnabled = true

    open fun injectComponent(appComponent: AppComponent) {}

    open lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * A null value is treated like false and hides the progress view.
     */
    open fun onLoadingChanged(isLoading: Boolean?) {
        if (isLoading == true) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private var dialogShowing = false

    open lateinit var navigator: ActivityLauncher

    fun setDialogShowing(isShowing: Boolean) {
        dialogShowing = isShowing
    }

    /**
     * dialogShowing stays true until a button is tapped; the dialog is not cancelable, so only the
     * buttons can reset it.
     */
    open fun showRationaleDialog() {
        dialogShowing = true
        activity?.let {
            MaterialDialog(it)
                    .message(text = getRationaleMessage())
                    .positiveButton(R.string.may_be_later) {
                        dialogShowing = false
                        onDialogDismissed(it)
                    }
                    .negativeButton(R.string.settings) {
                        dialogShowing = false
                        navigator.openAppSettings(it.context)
                    }
                    .cancelable(false)
                    .show()
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns false at the first denied permission. An empty permissions array, or a detached
     * fragment with no activity, yields true.
     */
    open fun hasAllPermissions(): Boolean {
        permissions.forEach {
            activity?.let { ctx ->
                if (ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_DENIED) {
                    return false
                }
            }
        }
        return true
    }

    private var askingPermission = false

    abstract val layoutId: Int
    open val permissions = arrayOf<String>()
    open val requestCode = 89

    /**
     * The guards run in order: all granted, pre-6.0 device, dialog on screen, or a request already
     * pending each end the call without asking.
     */
    fun requestPermissionsIfNeeded() {
        Logger.log("askForPermission askingPermission $askingPermission")
        if (hasAllPermissions()) return

        if (Build.VERSION.SDK_INT < 23) return // 6.0

        if (dialogShowing) return
        if (askingPermission) {
            Logger.log("Reject asking for permission cuz we are already asking")
            return
        }

        // Set before the request and cleared only when a result with this fragment's requestCode
        // arrives, so repeated calls in between are dropped.
        askingPermission = true
        requestPermissions(permissions, requestCode)
    }

    open fun showLoading() {
        setProgressViewStatus(View.VISIBLE)
    }

    open fun hideLoading() {
        setProgressViewStatus(View.INVISIBLE)
    }

    /**
     * Does nothing unless the host is a BaseActivity; the log records what setProgressVisibility
     * returns.
     */
    open fun setProgressViewStatus(visibility: Int) {
        // Lets the hosting BaseActivity show or hide its progress view
        val activityy = activity
        if (activityy is BaseActivity) {
            Logger.log("progressViewStatus: ${activityy.setProgressVisibility(visibility)}")
        }
    }

    /**
     * Resolved on first access, which onCreate triggers through injectComponent, so it needs the
     * fragment attached to an activity by then.
     */
    val component by lazy(LazyThreadSafetyMode.NONE) {
        (activity?.application as MyApplicationClass).appComponent
    }

    open fun getRationaleMessage(): String =
            resources.getString(R.string.we_need_permissions_to_function_normally)

    open fun getPermissionMessage() = resources.getString(R.string.we_need_permissions_to_function_normally)

    open fun onDialogDismissed(dialog: MaterialDialog) {
        dialog.dismiss()
    }

    /**
     * Unlike showRationaleDialog, the settings button here calls requestPermissionsIfNeeded again
     * and does not open app settings.
     */
    open fun showPermissionDeniedDialog() {
        dialogShowing = true
        activity?.let {
            MaterialDialog(it)
                    .message(text = getPermissionMessage())
                    .positiveButton(R.string.may_be_later) {
                        dialogShowing = false
                        it.dismiss()
                    }
                    .negativeButton(R.string.settings) {
                        dialogShowing = false
                        requestPermissionsIfNeeded()
                    }
                    .cancelable(false)
                    .show()
        }

    }

    /**
     * Injection runs before super.onCreate, so overriding subclasses have their dependencies
     * before the Fragment's own creation work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        injectComponent(component)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Collects the permissions for which the system says a rationale should be shown. Returns an
     * empty list when no activity is attached.
     */
    fun getRationalePermissions(): List<String> {
        val rs = mutableListOf<String>()
        activity?.let {
            permissions.forEach { permission ->
                if (ActivityCompat.shouldShowRequestPermissionRationale(it,
                                permission)) {
                        Logger.log("$permission should show rationalte")
                    rs += permission
                }
            }
        }
        return rs
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.log("onRequestPermissionResult requestCode: $requestCode permissions: $permissions grantResults: $grantResults")

        // Results for other request codes are passed to super only and otherwise ignored.
        if (requestCode == this.requestCode) {
            askingPermission = false

            if (allPermissionsGranted(permissions, grantResults)) {
                Logger.log("All permission are granted")
                onPermissionsGranted()
            } else {
                Logger.log("Not all permission are granted")
                onPermissionsDenied()

                val rs = getRationalePermissions()

                // The hooks still run, but no second dialog is stacked on one already shown.
                if (dialogShowing) {
                    Logger.log("Already showing rationale ignore")
                    return
                }


                Logger.log("permissionNeedRationaleBeforeAskingAgain $rs")
                // Compares the rationale list, built from this fragment's permissions, with the
                // size of the callback's array. For example, if CAMERA and LOCATION are requested
                // and both return true, 2 == 2 and the denied dialog shows. If only one returns
                // true, the rationale dialog shows.
                if (rs.size == permissions.size) {
                    showPermissionDeniedDialog()
                } else {
                    showRationaleDialog()
                }
            }
        }
    }

    open fun onPermissionsGranted() {

    }

    open fun onPermissionsDenied() {

    }

    override fun onResume() {
        super.onResume()

        // Screens are reported only when tracking is on and a name is set; activity!! means the
        // fragment must be attached here.
        if (isScreenTrackingEnabled && screenName != null) {
            Logger.log("${this::class.java.simpleName} set ScreenName: ${screenName}")
            firebaseAnalytics.setCurrentScreen(activity!!, screenName, this::class.java.simpleName)
        }
    }

    /**
     * The generic retry toast is skipped only when an HttpError parses to a response carrying an
     * error and handleServerFailure returns true. A null result or any other result shows the
     * generic toast.
     */
    open fun handleResult(result: ApiResult?) {
        when (result) {
            is ApiResult.HttpError -> {
                val resp = result.parseResponse()
                if (resp != null) {
                    val error = resp.error
                    if (error != null) {
                        if (handleServerFailure(result, error, resp as FFNewsApiResponse<Any>)) return
                    }
                }
            }
            else -> {}
        }
        ToastUtils.showLongToastRes(context, R.string.error_occured_plz_retry_later)
    }

    /**
     * By default it shows the server's error message and returns true, which suppresses the
     * generic toast. An override that returns false makes both toasts appear.
     */
    open fun handleServerFailure(serverFailure: ApiResult.HttpError,
                            scannowError: ScannowError,
                            apiResponse: FFNewsApiResponse<Any>): Boolean {
        ToastUtils.showLongToastText(context, scannowError.errorMessage)
        return true
    }


}
