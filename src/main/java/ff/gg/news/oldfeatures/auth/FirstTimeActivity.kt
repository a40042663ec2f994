/*
 * Runs a first-run sign-in screen with an intro slideshow pager, a Google sign-in button, an
 * anonymous skip button and a continue button. Every sign-in path goes through LoginViewModel. A
 * login pair it emits is logged to analytics and saved through SessionManager, then
 * continueWithPermissions checks permissions before queuing the data-source tasks and opening the
 * main screen with navigator.openMajor. Login failures come back through failureLiveData into
 * handleFailure, which can also send the user on to the main screen. Google sign-in starts an
 * activity for result with code 9001, and onActivityResult passes that result to
 * handleSignInResult.
 */
package ff.gg.news.oldfeatures.auth

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.viewpagerindicator.CirclePageIndicator

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import app.response.ApiResult

import app.activity.BaseActivity
import app.di.AppComponent
import app.ext.toLanguageTagCompat
import logging.Logger
import app.login.LoginPair
import app.login.LoginViewModel
import app.news.ViewIds
import app.newsdata.AppConstants
import app.newsdata.AppInitializer
import app.news2.PermissionUtils
import app.rating.AppIntents
import app.session.SessionManager
import app.tasks.TaskItem
import app.tasks.TaskQueue
import app.ui.extensions.ToastUtils
import app.util.getUserLocale
import unnamed.observeAd
import unnamed.observeValues
import app.util.PreferenceStore
import app.news2.WorkerThreadManager

import java.util.ArrayList
import java.util.Arrays

import javax.inject.Inject

class FirstTimeActivity : BaseActivity(){

    /**
     * Last result of the required-permission check. It is overwritten on each
     * hasRequiredPermissions call and set to true when a code-111 request result reports every
     * permission granted.
     */
    private var permissionsGranted = false

    private var pager: ViewPager? = null
    private var indicator: CirclePageIndicator? = null
    private var termOfUseView: TextView? = null

    private var otherActionButton: Button? = null
    private var signInButton: SignInButton? = null

    private var pagerAdapter: IntroPagerAdapter? = null

    private var placeholder: FirstTimeActivity.Placeholder? = null

    private var taskQueue: TaskQueue? = null

    /**
     * Counts login failures seen by handleFailure. Anonymous-register HTTP errors and server
     * errors increment it, and once it exceeds 1 the main screen is opened; for example, a second
     * server error makes it 2, which is greater than 1.
     */
    private var failureCount = 0

    /**
     * Links onSignInClicked and the retry button of the failure dialog to onActivityResult;
     * results arriving with any other request code are not treated as sign-in results.
     */
    private val signInRequestCode = 9001

    @Inject
    lateinit var authenticator: SessionManager

    @Inject
    lateinit var preferences: PreferenceStore

    lateinit var firstTimeViewModel: LoginViewModel

    /**
     * Rebuilt on every read. It asks for an ID token for the server client id in
     * R.string.oath_server_id plus the email; handleSignInResult needs that token.
     */
    private val buildSignInOptions: GoogleSignInOptions
        get() = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.oath_server_id))
                .requestEmail()
                .build()

    /**
     * Created on the first sign-in attempt and reused by later retries, so the sign-in options are
     * built only once.
     */
    val googleSignInClientLazy by lazy {
        GoogleSignIn.getClient(this as Context, buildSignInOptions)
    }

    /**
     * Unwraps the Google account from the task. A non-null ID token goes to the view model: plain
     * Google login when the current session is anonymous, otherwise the Google-plus-newspaper
     * login with the user's locale as a language tag.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            val token = account!!.idToken
            if (token != null) {
                if (authenticator.isAnonymous()) {
                    firstTimeViewModel.loginWithGoogleToken(token)
                } else {
                    firstTimeViewModel.loginWithGoogleAndNewspaper(
                            token,
                            getUserLocale(null).toLanguageTagCompat()
                    )
                }
                // Returning here skips the failure dialog; the outcome arrives later through the
                // view model's LiveData observers set up in onCreate.
                return
            }
        } catch (e: ApiException) {
            e.printStackTrace()
            println(e)
        }

        // Reached when the ID token is null or when getResult threw an ApiException.
        showSignInFailedDialog()

    }


    /**
     * Fills authenticator and preferences; both are lateinit and throw if they are read before
     * this has run.
     */
    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectFirstTime(this)
    }

    override val layoutId: Int
        get() = R.layout.activity_first_time

    override fun getSnackbarAnchorId(): Int? {
        return R.id.root_view
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model comes from viewModelFactory and is scoped to this activity; the two
        // observers below handle login success and login failure.
        firstTimeViewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)
        // Each non-null LoginPair is a finished login from any path (Google, Google plus
        // newspaper, or anonymous); null values are ignored.
        observeValues(firstTimeViewModel.getLoginPairLiveData()) { val maybeLoginPair: LoginPair? = this
            if (maybeLoginPair != null) {
                val (method, loginResponse) = maybeLoginPair
                //log firebase analytics
                Logger.debug("login method $method")
                val bundle = Bundle()
                bundle.putString("method", method)
                firebaseAnalytics.logEvent("login", bundle)
                // The login is stored before the permission check, so it is kept even when
                // permissions are missing and the rationale dialog appears instead of the main
                // screen.
                authenticator.saveLogin(loginResponse)
                continueWithPermissions()
            }
        }
        observeAd(firstTimeViewModel.failureLiveData) { this@FirstTimeActivity.handleFailure(this) }

        // get views
        val rootView = findViewById<View>(R.id.root_view)
        placeholder = FirstTimeActivity.Placeholder()

        val mac = getApplication() as MyApplicationClass

        // Extras come from createIntent. A missing has_skip key reads as false and hides the skip
        // button; with no extras at all, the button keeps the visibility set in the layout.
        val extra = getIntent().getExtras()
        if (extra != null) {
            val hasSkip = extra.getBoolean("has_skip")
            Logger.debug("hasSkip: $hasSkip")

            findViewById<View>(ViewIds.btnSkip).visibility = if (hasSkip) View.VISIBLE else View.INVISIBLE

        }

        // An empty array makes IntroPagerAdapter build its slides from
        // AppConstants.iconResIds.
        val fragments = emptyArray<Fragment>()

        // Spreading the empty array passes zero fragments, which selects the icon-based slides in
        // IntroPagerAdapter.
        pagerAdapter = IntroPagerAdapter(supportFragmentManager, *fragments)
        pager = findViewById(R.id.pager)
        pager!!.setAdapter(pagerAdapter)


        indicator = findViewById(R.id.indicator)
        indicator!!.setStrokeColor(resources.getColor(R.color.colorPrimaryDark))
        indicator!!.setViewPager(pager)
        indicator!!.setFillColor(resources.getColor(R.color.gray))

        termOfUseView = findViewById(R.id.textview_term_of_use)
        termOfUseView!!.setOnClickListener { this@FirstTimeActivity.onTermsClicked(it) }


        // The queue starts with the app's data sources; continueWithPermissions later appends a
        // completion item before running it.
        val dataSources = AppInitializer.getInstance(this).dataSources
        taskQueue = TaskQueue(*dataSources)

        otherActionButton = findViewById(R.id.btn_other_action)
        findViewById<View>(ViewIds.btnContinue).setOnClickListener { this@FirstTimeActivity.onContinueClicked(it) }

        signInButton = findViewById(R.id.sign_in_button)
        signInButton!!.setSize(SignInButton.SIZE_WIDE)
        signInButton!!.setOnClickListener { this@FirstTimeActivity.onSignInClicked(it) }

        // The skip button does not leave directly; it starts an anonymous login, and the login
        // observer then continues the flow.
        findViewById<View>(ViewIds.btnSkip).setOnClickListener { this@FirstTimeActivity.onAnonymousLoginClicked(it) }

    }

    /**
     * With permissions present, appends a task whose onComplete opens the main screen and finishes
     * this activity, then runs the queue with execute(false); exceptions from execute are printed
     * and not rethrown. Without permissions it shows the non-restricted rationale, whose OK button
     * requests them again.
     */
    private fun continueWithPermissions() {
        if (hasRequiredPermissions()) {

            taskQueue!!.add(object : TaskItem("ignoreMe", this@FirstTimeActivity) {
                override fun onComplete() {
                    Logger.debug("Finish Result continue")
                    navigator.openMajor(this@FirstTimeActivity)
                    finish()
                }
            })
            try {
                taskQueue!!.execute(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            showPermissionRationale(false)
        }
    }

    /**
     * Only HTTP errors get special handling here. Example: an error whose request path contains
     * api/auth/anonymous/register opens the main screen at once and returns. Other HTTP errors
     * toast the parsed error message when there is one, and everything else goes to the
     * BaseActivity handler.
     */
    override fun handleFailure(failure: ApiResult?) {
        Logger.debug("failure: %s", failure)

        if (failure is ApiResult.HttpError) {
            val failure1 = failure.parseResponse()
            val path = failure.buildPath()
            Logger.debug("requestPath: %s", path)
            // anonymous registration failures must not block the user
            if (path != null && path.contains("api/auth/anonymous/register")) {
                Logger.debug("send user to next page without anonymous register")
                navigator.openMajor(this)
                failureCount++
                return
            }
            // This check sits inside the HttpError branch, so only server errors that are also
            // HttpError instances are counted.
            if (failure is ApiResult.ServerError) {
                Logger.debug("This is continue google error")
                failureCount++
            }
            // Opening the main screen here does not end the method; the error is still toasted or
            // passed to the superclass afterwards.
            if (failureCount > 1) {
                navigator.openMajor(this)
            }
            // parseResponse may give null or a body with no error; in both cases the toast is
            // skipped and the superclass handles the failure.
            val error = if (failure1 == null) null else failure1.error
            if (error != null) {
                ToastUtils.showLongToastText(this, failure1!!.error!!.errorMessage)
                return
            }
        }
        super.handleFailure(failure)

    }

    protected override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(
                this,
                "Auth Main",
                FirstTimeActivity::class.java.getSimpleName()
        )
    }

    /**
     * The empty body swallows back presses because super is never called.
     */
    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Runs on every start, including a return from app settings or the Play Store, so the
     * rationale keeps reappearing until the permissions are granted.
     */
    protected override fun onStart() {
        super.onStart()
        if (!hasRequiredPermissions()) {
            showPermissionRationale(false)
        }
    }

    /**
     * Request code 111 sends the system result to the first branch of onRequestPermissionsResult.
     */
    private fun requestRequiredPermissions() {
        ActivityCompat
                .requestPermissions(
                        this,
                        PermissionUtils.NO_PERMISSIONS,
                        111
                )
    }

    private fun onTermsClicked(view: View) {
        val tos = MaterialDialog(this).title(R.string.terms_of_use)
        // The agreement text is the generalagreement string formatted with the reusable_name
        // string as its argument.
        tos.message(text = java.lang.String.format(getString(R.string.generalagreement), getString(R.string.reusable_name)))
                .positiveButton(R.string.okay).show()
    }

    private fun onContinueClicked(view: View) {
        continueWithPermissions()
    }

    private fun onAnonymousLoginClicked(view: View) {
        val locale = getUserLocale(null)
        firstTimeViewModel.loginAnonymously(locale.toLanguageTagCompat())
    }

    private fun onSignInClicked(view: View) {
        //run request sign in options
        val intent = googleSignInClientLazy.signInIntent
        startActivityForResult(intent, signInRequestCode)
    }

    /**
     * Only the sign-in request code is handled; the task built from the returned intent is passed
     * on unchanged.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == signInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * Skip performs the same anonymous login as the skip button; Retry launches the same Google
     * sign-in intent again with the same request code.
     */
    private fun showSignInFailedDialog() {
        MaterialDialog(this)
                .title(R.string.sorry_we_cannot_sign_you_in_with_google)
                .negativeButton(R.string.skip) {
                    it.dismiss()
                    val locale = getUserLocale(null)
                    firstTimeViewModel.loginAnonymously(locale.toLanguageTagCompat())
                }.positiveButton(R.string.retry) {
                    it.dismiss()
                    //run request sign in options
                    val intent = googleSignInClientLazy.signInIntent
                    startActivityForResult(intent, signInRequestCode)
                }.show()
    }

    /**
     * restrict picks the positive action: false requests the permissions again, true sends the
     * user to the app's settings page after a permanent denial. The dialog cannot be cancelled, so
     * the user must pick a button, and the negative button opens the store listing.
     */
    private fun showPermissionRationale(restrict: Boolean) {
        MaterialDialog(this)
                .title(R.string.why_we_need_essential_permission_dialog_title)
                .message(R.string.why_we_need_essential_permission_dialog_content)
                .cancelable(false)
                .positiveButton(if (restrict) R.string.tweak_permission_manually else R.string.okay) {
                    it.dismiss()
                    if (restrict) {
                        AppIntents.openAppSettings(this, "ff.gg.hong.kong.news.newspaper")
                    } else {
                        try {
                            requestRequiredPermissions()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
                .negativeButton(R.string.get_more_info_on_store) {
                    it.dismiss()
                    AppIntents.openPlayStore(this, "ff.gg.hong.kong.news.newspaper")

                }
                .show()
    }

    /**
     * Same layout as the required rationale but with the optional-permission text; when restrict
     * is false, OK only dismisses the dialog without requesting anything.
     */
    private fun showOptionalPermissionRationale(restrict: Boolean) {
        MaterialDialog(this)
                .title(R.string.why_we_need_essential_permission_dialog_title)
                .message(R.string.why_we_need_optional_permission_dialog_content)
                .cancelable(false)
                .positiveButton(if (restrict) R.string.tweak_permission_manually else R.string.okay) {
                    it.dismiss()
                    if (restrict) {
                        AppIntents.openAppSettings(this, "ff.gg.hong.kong.news.newspaper")
                    }
                }
                .negativeButton(R.string.get_more_info_on_store) {
                    it.dismiss()
                    AppIntents.openPlayStore(this, "ff.gg.hong.kong.news.newspaper")
                }
                .show()
    }

    /**
     * Checks PermissionUtils.NO_PERMISSIONS against this context and caches the answer in
     * permissionsGranted before returning it.
     */
    private fun hasRequiredPermissions(): Boolean {
        permissionsGranted = PermissionUtils.hasPermissions(
                PermissionUtils.NO_PERMISSIONS,
                this
        )
        return permissionsGranted
    }

    /**
     * For code 111, each permission's outcome is logged. If all are granted, only the flag is set
     * and the flow does not resume on its own; a permanent denial shows the settings version of
     * the rationale. For code 112, a grant resumes continueWithPermissions. Other codes do
     * nothing.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<out String>,
            grantResults: IntArray
    ) {
        Logger.debug("onRequestPermissionsResult")
        when (requestCode) {
            111 -> {
                for (i in permissions.indices) {
                    val permission = permissions[i]
                    val result = grantResults[i]
                    Logger.debug(
                            "Request Permission $permission result: ${if (result == PackageManager.PERMISSION_GRANTED) "Granted" else "Denied"}"
                    )
                }
                //all granted
                if (PermissionUtils.hasPermissions(permissions, this)) {
                    permissionsGranted = true
                } else if (PermissionUtils.isPermissionPermanentlyDenied(permissions, this)) {
                    showPermissionRationale(true)
                }
            }
            112 -> if (PermissionUtils.hasPermissions(permissions, this)) {
                continueWithPermissions()
            } else if (PermissionUtils.isPermissionPermanentlyDenied(
                            permissions,
                            this
                    )
            ) {
                showOptionalPermissionRationale(true)
            }
        }
    }

    /**
     * Inside init, the name fragments refers to the vararg parameter, while this.fragments refers
     * to the backing list. With zero arguments there is one ImageFragment per
     * AppConstants.iconResIds entry; otherwise the given fragments are used in their order.
     */
    inner class IntroPagerAdapter(
            fm: FragmentManager,
            vararg fragments: Fragment
    ) : FragmentStatePagerAdapter(fm) {

        private val fragments = ArrayList<Fragment>()

        init {
            if (fragments.size < 1) {
                for (resId in AppConstants.iconResIds) {
                    this.fragments.add(ImageFragment.newInstance(resId))
                }
            } else {
                this.fragments.addAll(Arrays.asList(*fragments))
            }
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Returns the stored instance for that position; the list is fixed once init has run, so
         * getCount and getItem always agree.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

    /**
     * Shows one drawable resource in a full-size image view. The resource id comes from the
     * fragment arguments, and the drawable is decoded on a worker thread and then applied on the
     * main thread.
     */
    class ImageFragment : Fragment() {

        private var hostContext: Context? = null

        private var drawableRes: Int = 0

        private var drawable: Drawable? = null
        lateinit var v: View
        lateinit var imageView: ImageView


        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // The host activity is captured here because loadDrawable, running on a worker thread,
            // reads resources through it.
            this.hostContext = activity

            // The arguments must be set, as newInstance does, or this throws; a bundle without the
            // key gives resource id 0.
            val arg = getArguments()!!
            drawableRes = arg.getInt(argKey)

        }

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {

            v = inflater.inflate(R.layout.fragment_image, container, false)
            imageView = v.findViewById(R.id.imageview_full)

            // the drawable is decoded off the main thread the first time
            if (drawable == null) {
                // When the view is rebuilt, for example after the pager drops and recreates it,
                // the cached drawable is set directly without another load.
                WorkerThreadManager.getInstance().postToWorker(Runnable { this.loadDrawable() })
            } else {
                imageView.setImageDrawable(drawable)
            }

            return v
        }

        /**
         * Runs on the worker thread and stores the result in the drawable field; applying it is
         * posted to the main handler because views must be changed on the UI thread.
         */
        private fun loadDrawable() {
            drawable = hostContext!!.resources.getDrawable(drawableRes)
            WorkerThreadManager.mainHandler.post(Runnable { this.applyDrawable() })

        }

        /**
         * Sets the image on the imageView from the latest onCreateView, because that lateinit
         * field is reassigned each time the view is created.
         */
        private fun applyDrawable() {
            imageView.setImageDrawable(drawable)
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        companion object {

            private val drawableKey = "key_drawable_link"

            val argKey: String
                get() = drawableKey

            /**
             * Stores the resource id under argKey so that onCreate can read it back, including
             * when the fragment is recreated from saved state.
             */
            fun newInstance(drawableLink: Int): FirstTimeActivity.ImageFragment {
                val sampleSlide = FirstTimeActivity.ImageFragment()

                // Supply the drawable resource as an argument.
                val args = Bundle()
                args.putInt(argKey, drawableLink)
                sampleSlide.setArguments(args)

                return sampleSlide
            }
        }
    }

    class Placeholder

    companion object {

        private val TAG = "FirstTimeActivity"

        /**
         * The has_skip extra set here is read in onCreate to decide whether the skip button is
         * visible.
         */
        fun createIntent(context: Context, hasSkip: Boolean): Intent {
            val intent = Intent(context, FirstTimeActivity::class.java)
            intent.putExtra("has_skip", hasSkip)
            return intent
        }
    }
}
