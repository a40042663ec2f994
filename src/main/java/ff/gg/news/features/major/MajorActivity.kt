/*
 * Hosts three bottom-navigation tabs (home, Mark Six, video) in one fragment container, plus a
 * side drawer whose list is a sectioned RecyclerView. onCreate creates the newspaper view model
 * and observes it, picks the first tab from saved state, and builds the drawer sections. It then
 * hooks up the navigation listeners and starts the AppLovin SDK. Each tab's fragment goes into the
 * container under a fixed tag ("home", "sixmark" or "videoTab"). Reselect handling and
 * onSaveInstanceState later use those tags to find the current fragment.
 */
package ff.gg.news.features.major

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.activity.BaseActivity
import app.activity.PermissionFragment
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import app.di.AppComponent
import app.news2.createSubscribeRalbeNixDialog
import app.drawer.DrawerLayoutControl
import app.drawer.DrawerSection
import app.drawer.ActionSection
import app.drawer.LegacyNewspaperSection
import app.drawer.NewspaperCategorySection
import app.drawer.FFNewspaperSection
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewspaper
import app.home.adapter.HomeFragment
import items.DrawerItems
import javax.inject.Inject
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import app.ralbenix.RalbeNixHomeFragment
import app.newspaper.NewspaperListViewModel
import app.rating.AppRater
import app.repo.SessionFlags
import app.session.SessionManager
import app.util.AppPreferences
import app.util.PreferenceStore
import unnamed.observeValues
import app.videofeed.VideoTabFragment

/**
 * closeDrawer comes from DrawerLayoutControl. It lets code holding this activity through that
 * interface close the drawer.
 */
class MajorActivity : BaseActivity(), DrawerLayoutControl,
    BottomNavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemReselectedListener {

    @Inject
    lateinit var authenticator: SessionManager

    @Inject
    lateinit var storeManager: PreferenceStore

    private lateinit var viewModel: NewspaperListViewModel
    private val newsAdapter = SectionedRecyclerViewAdapter()
    /**
     * Each access looks the view up again. The !! makes a missing id throw a NullPointerException
     * rather than return null.
     */
    private val bottomNavigation get() = findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
    private val drawerLayout get() = findViewById<DrawerLayout>(R.id.drawerLayout)!!
    private val newsList get() = findViewById<RecyclerView>(R.id.newsList)!!

    override fun injectComponent(component: AppComponent)  = component.injectMajor(this)

    private val layoutResId = R.layout.activity_major

    override val layoutId: Int get() = layoutResId

    /**
     * A null list is ignored. The cast needs the "newspaper" section to be an FFNewspaperSection.
     * setupRecyclerView creates that type only when useServerNews or SessionFlags.enabled is true.
     */
    private fun handleNewMyNewspaperListData(list: List<FFNewspaper>?) {
        list?.let {
            val section = newsAdapter.getSection("newspaper")
                    as FFNewspaperSection
            section.newspapers = it
            // All sections share this one adapter, so the whole list is refreshed, not just the
            // newspaper rows.
            newsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The mediation provider is set on the SDK instance before initializeSdk is called. Completion
     * is only logged.
     */
    private fun initAppLovin() {
        AppLovinSdk.getInstance(this).setMediationProvider("max")
        val initializationListener = AppLovinSdk.SdkInitializationListener {
            configuration: AppLovinSdkConfiguration ->
            onAppLovinInitialized(configuration)
        }
        AppLovinSdk.getInstance(this).initializeSdk(initializationListener)
    }

    private fun onAppLovinInitialized(configuration: AppLovinSdkConfiguration) {
        Logger.log("app lovin has been initialized")
    }

    private fun handleIntentExtras(extras: Bundle?) {

    }

    private fun setupBottomNavigation() {
        bottomNavigation.setOnNavigationItemSelectedListener(this)
        bottomNavigation.setOnNavigationItemReselectedListener(this)
    }

    override fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    fun setupRecyclerView() {
        // The legacy section is used only when the remote-config flag and SessionFlags.enabled are
        // both false. With either one true, the server-backed section is built from saved
        // newspapers. When it has none, viewModel.load() is called, and the result comes back
        // through handleNewMyNewspaperListData.
        val newspaperSection: DrawerSection = if (
             !Firebase.remoteConfig.getBoolean("useServerNews") &&
            !SessionFlags.enabled
        ) {
            LegacyNewspaperSection(navigator, newsAdapter, this, firebaseAnalytics).also {
                it.newspaperConfigs = storeManager.loadNewspapers()
            }
        } else {
            FFNewspaperSection(navigator, newsAdapter, this, firebaseAnalytics).also {
                it.newspapers = storeManager.savedNewspapers ?: emptyList()
                if (it.newspapers.isEmpty()) {
                    viewModel.load()
                }
            }
        }

        // The key "newspaper" must match the lookup in handleNewMyNewspaperListData. Sections show
        // in the order they are added, so newspapers come above the general actions.
        newsAdapter.addSection("newspaper", newspaperSection)
        //Setup General Section
        val generalSection = ActionSection(
            navigator, newsAdapter, this, R.string.general,
            DrawerItems.create(authenticator.isAnonymous(), authenticator.isAdmin()),
            firebaseAnalytics
        )
        newsAdapter.addSection("general", generalSection)

        newsList.adapter = newsAdapter


        // The grid has two columns. Each position spans either both columns or one. In this
        // library, view types 0 and 1 are a section's header and footer, so they always span 2.
        // Inside a NewspaperCategorySection, type 2 (a loaded item) also spans 2. The same type 2
        // in any other section takes 1 column, so those items sit in pairs.
        val mLayoutManger = GridLayoutManager(this, 2)
        mLayoutManger.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = newsAdapter.getSectionItemViewType(position)
                val section = newsAdapter.getSectionForPosition(position)
                if (section is NewspaperCategorySection) {
                    Logger.log("section is NewspaperCategorySection $position viewType: $viewType")
                    if (viewType == 2) {
                        return 2
                    }
                }
                return if (viewType == 0 || viewType == 1) {
                    2
                } else 1
            }
        }
        newsList.layoutManager = mLayoutManger

    }

    /**
     * It returns true for every id, so the tapped item always shows as selected. An id outside the
     * three cases changes nothing in the container.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        Logger.log("onNavigationItemSelected: $item")
        when (item.itemId) {
            R.id.navigation_home -> {
                Logger.log("go to home")
                showHomeFragment()
            }
            R.id.navigation_mark_six -> {
                Logger.log("Go to sixmark")
                showSixmarkFragment()
            }
            R.id.navigation_video_group -> {
                showVideoFragment()
            }
        }
        return true
    }

    /**
     * Home always gets a new HomeFragment, even when one tagged "home" exists. The lookup is only
     * logged.
     */
    fun showHomeFragment() {
        Logger.log("old fragment ${supportFragmentManager.findFragmentByTag("home")}")
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, HomeFragment(), "home")
            .commit()
    }

    /**
     * replace removes whatever the container held before. So a "sixmark" fragment is found here
     * only while it is still attached, for example after onCreate restores state. Otherwise a new
     * one is created.
     */
    fun showSixmarkFragment() {
        val oldFragment = supportFragmentManager.findFragmentByTag("sixmark")
        Logger.log("old fragment $oldFragment")
        val newFragment = oldFragment ?: RalbeNixHomeFragment.create()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, newFragment, "sixmark")
            .commit()
    }

    /**
     * This reuses the tagged fragment in the same way as showSixmarkFragment.
     */
    fun showVideoFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("videoTab")?:VideoTabFragment()
        supportFragmentManager.beginTransaction().replace(
            R.id.fragmentContainer,
            fragment,
            "videoTab"
        ).commit()
    }

    /**
     * Tapping the tab that is already selected calls onPermissionsDenied on that tab's fragment.
     * Home handles its HomeFragment itself and returns, so it skips the PermissionFragment check
     * at the end. Unknown ids also return early.
     */
    override fun onNavigationItemReselected(item: MenuItem) {
        Logger.log("onNavigationItemReselected : ${item.itemId}")
        val fragment = when (item.itemId) {
            R.id.navigation_home -> {
                Logger.log("Refresh home")
                val homeFragment = supportFragmentManager.findFragmentByTag("home")
                if (homeFragment is HomeFragment) {
                    homeFragment.onPermissionsDenied()
                }
                return
            }
            R.id.navigation_mark_six -> {
                Logger.log("Refresh sixmark")
                supportFragmentManager.findFragmentByTag("sixmark")
            }
            R.id.navigation_video_group -> {
                supportFragmentManager.findFragmentByTag("videoTab")
            }
            else -> return
        }
        if (fragment is PermissionFragment) {
            fragment.onPermissionsDenied()
        }
    }

    /**
     * The subscribe dialog shows for request 222 only when neither stored value is true. A null
     * value counts as not true, so a missing preference still shows the dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("onActivityResult requestCode: $requestCode")
        if (requestCode == 222) {
            val valueHasAskedIfUserWantToSubscribeRalbeNixChannel =
                (storeManager.getValue(AppPreferences.getAskedRalbeNix()))
            val valueSubscribeToRalbeNix = (storeManager.getPremiumState())
            Logger.log("valueHasAskedIfUserWantToSubscribeRalbeNixChannel $valueHasAskedIfUserWantToSubscribeRalbeNixChannel valueSubscribeToRalbeNix: $valueSubscribeToRalbeNix")
            if (valueHasAskedIfUserWantToSubscribeRalbeNixChannel != true
                && valueSubscribeToRalbeNix != true
            ) {
                val dialog = createSubscribeRalbeNixDialog(this@MajorActivity)
                dialog.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must be assigned before setupRecyclerView runs, because that method may
        // call viewModel.load().
        viewModel = ViewModelProvider(this, viewModelFactory)[NewspaperListViewModel::class.java]
        observeValues(viewModel.newspapers, this::handleNewMyNewspaperListData)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Restores Mark Six only when the saved page is "ralbenix"; a first launch or any other
        // value shows home. After super.onCreate the restored fragment can be found by its tag, so
        // showSixmarkFragment reuses it.
        if (savedInstanceState == null || savedInstanceState.getString(lastPageKey) != "ralbenix") {
            showHomeFragment()
        } else {
            showSixmarkFragment()
        }
        // The home button enabled here is the one onOptionsItemSelected uses to toggle the drawer.
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setIcon(R.drawable.ic_launcher)
        supportActionBar?.title = ""
        setupRecyclerView()
        handleIntentExtras(intent.extras)
        AppRater.onAppLaunch(this)
        setupBottomNavigation()
        initAppLovin()
    }

    /**
     * The toolbar's home button toggles the start-side drawer and consumes the event. Any other
     * item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            Logger.log("Home button is clicked")
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                drawerLayout.openDrawer(GravityCompat.START)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * "ralbenix" is saved whenever a "sixmark" fragment can be found, and "home" otherwise. So an
     * activity recreated from the video tab reopens on home.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val fragment = supportFragmentManager.findFragmentByTag("sixmark")
        outState.putString(
            lastPageKey,
            if (fragment != null) "ralbenix" else "home"
        )
    }

    /**
     * Intents from createIntent carry no extras. lastPageKey is the bundle key that
     * onSaveInstanceState writes and onCreate reads.
     */
    companion object Launcher {
        private var lastPageKey = "lastPage"

        fun createIntent(context: Context): Intent {
            return Intent(context, MajorActivity::class.java)
        }
    }
}
