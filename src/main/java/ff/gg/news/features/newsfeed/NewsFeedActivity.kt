/*
 * Shows a tabbed news feed for one newspaper in one of two modes. In "original" mode it uses a
 * newspaper id from the registry plus a category list; in "ff" mode it uses a parcelable
 * FFNewspaper that carries its own categories. Arguments come from an intent built by
 * IntentFactory or from a restored bundle, are parsed into MyNewspaperViewModel, and from there
 * drive the ViewPager2 adapter, the tab titles, the action bar title and the drawer sections. The
 * drawer is a two-column grid whose sections are found again later by string key. parseArguments,
 * onSaveInstanceState and both intent builders share the same bundle keys, so they must change
 * together.
 */
package ff.gg.news.features.newsfeed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

import app.activity.BaseActivity

import app.di.ActivityModule
import app.di.AppComponent

import app.drawer.DrawerLayoutControl
import app.drawer.DrawerSection
import app.drawer.FFNewspaperSection
import app.drawer.ActionSection
import app.drawer.NewspaperCategorySection
import app.drawer.LegacyNewspaperSection
import items.DrawerItems

import app.ext.getFragmentAt

import app.news.api.NewsApiResultService

import app.newsdata.JsonCacheManager
import app.newsdata.NewspaperRegistry

import app.newsfeed.MyNewspaperViewModel
import app.newsfeed.NewsFeedPagerAdapter

import app.rating.AppRater

import app.repo.SessionFlags

import app.session.SessionManager

import app.ui.extensions.ToastUtils

import app.util.AnalyticsEvent
import app.util.AnalyticsParam
import app.util.AppPreferences
import app.util.PreferenceStore
import app.util.PrefKey
import util.getMemoryInfo

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.NewsDatabaseHelper
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.None
import ff.gg.news.core.model.SaveAllNewsResult
import ff.gg.news.logic.NewspaperCategory

import logging.Logger
import unnamed.observeValues

import newsfeed.FeedConfig

import json.ListTypeToken

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import javax.inject.Inject

/**
 * Also implements DrawerLayoutControl so drawer sections can close the drawer through closeDrawer.
 */
class NewsFeedActivity : BaseActivity(), DrawerLayoutControl {

    @LayoutRes
    override val layoutId: Int = R.layout.activity_news_feed

    override fun injectComponent(component: AppComponent) {
        component
                .createUiInjector(ActivityModule(this))
                .injectNewsFeedActivity(this)
    }

    /**
     * Assigned in onCreate before anything else reads it, so every property getter below depends
     * on onCreate having run.
     */
    lateinit var viewModel: MyNewspaperViewModel
    /**
     * One adapter instance feeds the drawer list; sections are added under the keys "newspaper",
     * "category" and "general" and looked up again by those keys.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()

    @Inject
    lateinit var adapter: NewsFeedPagerAdapter

    @Inject
    lateinit var storeManager: PreferenceStore

    @Inject
    lateinit var authenticator: SessionManager

    @Inject
    lateinit var repository: NewsApiResultService

    /**
     * Observer for the view model's newspaper list, which loadNewspapers fills. A null value is
     * ignored; otherwise the "newspaper" section's list is replaced and the whole drawer adapter
     * is redrawn.
     */
    private fun handleMyNewspaperData(newspapers: List<FFNewspaper>?) {
        newspapers?.let {
            val section = sectionAdapter.getSection("newspaper") as FFNewspaperSection
            section.newspapers = it
            sectionAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Any non-null save result shows the "saved" toast; the result's contents are not read.
     */
    private fun handleSaveAllNewsData(result: SaveAllNewsResult?) {
        result?.let {
            ToastUtils.showShortToastRes(this@NewsFeedActivity, R.string.saved)
        }
    }

    /**
     * Any non-null value from the action result shows the "finished" toast.
     */
    private fun handleSaveFFNewsResponseData(none: None?) {
        none?.let {
            ToastUtils.showShortToastRes(this@NewsFeedActivity, R.string.finished)
        }
    }

    /**
     * Copies bundle values into the view model. A null bundle leaves the view model untouched. A
     * missing "initialPosition" reads as 0. Any mode other than "original", including null, takes
     * the ff branch and reads "ffNewspaper".
     */
    private fun parseArguments(bundle: Bundle?) {
        Logger.log("parseArgument bundle: $bundle")
        bundle?.let { args ->
            viewModel.mode.value = args.getString("mode")
            viewModel.getSelectedPositionLiveData().value = args.getInt("initialPosition")
            if (viewModel.mode.value == "original") {
                viewModel.getCategoriesLiveData().value = args.getParcelableArrayList<NewspaperCategory>("newspaperCategories")
                viewModel.getNewspaperId().value = args.getString("newspaperId")
                Logger.log("viewModel.newspaperId: ${viewModel.getNewspaperId().value} viewModel.newsCategoryListData: ${viewModel.getCategoriesLiveData()}")
            } else {
                viewModel.setSelectedNewspaper(args.getParcelable("ffNewspaper"))
                Logger.log("viewModel.getSelectedNewspaper(): ${viewModel.getSelectedNewspaper()}")
            }
        }
    }

    /**
     * Asks the Play in-app review API for review info and launches the review flow only once that
     * request succeeds. Errors thrown while launching are printed, not rethrown.
     */
    private fun requestReview() {
        Logger.log("requestForGooglePlayReviewUsingDirectReviewDialog")
        val reviewManager: ReviewManager = ReviewManagerFactory.create(this)
        val request = reviewManager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Logger.log("Got Google Play review info")
                val reviewInfo = task.result
                try {
                    reviewManager.launchReviewFlow(this@NewsFeedActivity, reviewInfo).addOnCompleteListener {
                        // nothing to do when the flow finishes
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Logger.log("Finish review flow")
            } else {
                Logger.log("Cannot get review info")
            }
        }
    }

    /**
     * Reads the id live from the view model, so it reflects the latest parseArguments call rather
     * than a cached value.
     */
    private val newspaperId: String? get() = viewModel.getNewspaperId().value

    val ffNewspaper: FFNewspaper? get() = viewModel.getSelectedNewspaper()

    /**
     * True only in ff mode with a newspaper set; several branches below switch on it.
     */
    val hasFFNewspaper: Boolean get() = viewModel.getSelectedNewspaper() != null

    /**
     * Null when no newspaper id is set or no registry entry matches it, which is the usual case in
     * ff mode.
     */
    val currentNewspaper: FeedConfig?
        get() = NewspaperRegistry.getInstance().newspapers[newspaperId]

    /**
     * The order matters: the view model is needed by parseArguments, parseArguments must run
     * before the toolbar and pager read the view model, and the pager adapter is configured before
     * it is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers are registered before any load starts, so the result of
        // viewModel.loadNewspapers further down still reaches handleMyNewspaperData.
        viewModel = ViewModelProvider(this, viewModelFactory).get(MyNewspaperViewModel::class.java).also {
            observeValues(it.getSaveResult(), ::handleSaveAllNewsData)
            observeValues(it.getActionResult(), ::handleSaveFFNewsResponseData)
            observeValues(it.getNewspaperList(), ::handleMyNewspaperData)
        }
        // A fresh launch reads the intent extras. On recreation, a ViewModel that kept its state
        // across a configuration change still has a mode, so the saved bundle is parsed only when
        // mode is null, as after the process was killed.
        if (savedInstanceState == null) {
            val bundle = intent.extras
            parseArguments(bundle)
        } else {
            if (viewModel.mode.value == null) {
                Logger.log("onRestoreSavedInstanceState")
                parseArguments(savedInstanceState)
            }
        }

        Logger.log(" position: ${viewModel.getSelectedPosition()} newspaperId: ${viewModel.getNewspaperId().value} categories: ${viewModel.getCategories()}")

        // Action Bar
        val toolbar: MaterialToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true)
            // The registry title is set first and then replaced by the FFNewspaper name when one
            // exists, so in ff mode the name wins.
            supportActionBar.title = currentNewspaper?.title
            ffNewspaper?.let { supportActionBar.title = it.name }
            Logger.log("newspaper title: ${supportActionBar.title}")
        }

        // prepare newspaper
        adapter.setNewspaperId(newspaperId)
        // A null category list is passed as empty, giving the pager zero category pages instead of
        // failing.
        adapter.setCategories(viewModel.getCategories() ?: emptyList())
        adapter.setNewspaper(viewModel.getSelectedNewspaper())

        findViewById<ViewPager2>(R.id.pager).adapter = adapter
        findViewById<ViewPager2>(R.id.pager).currentItem = viewModel.getSelectedPosition()
        // The tab text comes from the adapter's FFNewspaper categories when it has a newspaper,
        // else from the adapter's category list. Both are indexed by page position, so each list
        // must be the one the adapter counts its pages from.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), findViewById<ViewPager2>(R.id.pager), true) { tab, position ->
            val title: String?
            if (adapter.getNewspaper() != null) {
                val newspaper = adapter.getNewspaper()!!
                title = newspaper.categories[position].name
            } else {
                val category = adapter.getCategories()[position]
                title = category.name
            }
            tab.text = title
        }.attach()

        findViewById<ViewPager2>(R.id.pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Stores the page index so rotation and onSaveInstanceState restore it. In ff mode it
            // also logs a view-item-list analytics event for the category at that index; getOrNull
            // skips the event when no category sits at that index.
            override fun onPageSelected(position: Int) {
                viewModel.getSelectedPositionLiveData().value = position
                if (hasFFNewspaper) {
                    val ffCategory = ffNewspaper?.categories?.getOrNull(position)

                    ffCategory?.let { ffCategory ->
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, Bundle().apply {
                            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "news feed")
                            putString(AnalyticsParam.NEWSPAPER_ID.value, ffNewspaper?.id)
                            putInt(AnalyticsParam.ITEM_NEWSPAPER_CATEGORY_ID.value, ffCategory.id)
                        })
                    }
                }
            }
        })

        findViewById<TextView>(R.id.version_tv).text = "v1.90"

        val newspaperSection: DrawerSection

        // The server-driven drawer is used when the remote config flag is on or the session flag
        // is set; otherwise the legacy section lists registry feeds in the user's saved order.
        if (Firebase.remoteConfig.getBoolean("useServerNews") || SessionFlags.enabled) {
            newspaperSection = FFNewspaperSection(navigator, sectionAdapter, this, firebaseAnalytics)
            val ffNewspaperSection = newspaperSection
            ffNewspaperSection.newspapers = storeManager.savedNewspapers ?: emptyList()
            // With no saved newspapers the section starts empty and is filled later by
            // handleMyNewspaperData once loadNewspapers posts its result.
            if (ffNewspaperSection.newspapers.isEmpty()) {
                viewModel.loadNewspapers()
            }
        } else {
            newspaperSection = LegacyNewspaperSection(navigator, sectionAdapter, this, firebaseAnalytics)
            newspaperSection.newspaperConfigs = loadNewspaperList()
        }

        // "newspaper" and "category" are the same strings later passed to sectionAdapter.getSection
        // in handleMyNewspaperData and onNewIntent, so renaming one side alone breaks those casts.
        sectionAdapter.addSection("newspaper", newspaperSection)

        // Starts with the same categories and selected newspaper as the pager; onNewIntent updates
        // this section when the arguments change.
        sectionAdapter.addSection("category", NewspaperCategorySection(
                newspaperId,
                navigator,
                sectionAdapter,
                this,
                firebaseAnalytics
        ).apply {
            setCategories(viewModel.getCategories() ?: emptyList())
            setSelectedCategories(viewModel.getSelectedNewspaper()?.categories ?: emptyList())
            setSelectedNewspaper(viewModel.getSelectedNewspaper())
        })

        // The general section's items depend on whether the session is anonymous and whether it is
        // an admin.
        sectionAdapter.addSection("general", ActionSection(navigator, sectionAdapter, this, R.string.general, DrawerItems.create(authenticator.isAnonymous(), authenticator.isAdmin()), firebaseAnalytics))

        findViewById<RecyclerView>(R.id.drawer_rv).adapter = sectionAdapter
        val gridLayoutManager = GridLayoutManager(this@NewsFeedActivity, 2)
        // The drawer grid has two columns, so a span of 2 fills a whole row and a span of 1 fills
        // half of one. For example, two consecutive items of view type 3 share a row, while an
        // item of type 0 sits alone.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = sectionAdapter.getSectionItemViewType(position)
                val section = sectionAdapter.getSectionForPosition(position)

                if (section is NewspaperCategorySection) {
                    Logger.log("section is NewspaperCategorySection $position viewType: $viewType")

                    // This rule applies only inside NewspaperCategorySection; in other sections
                    // view type 2 falls through and gets one column.
                    if (viewType == 2) {
                        return 2 // full row width
                    }
                }

                // view types 0 and 1 take both columns, the rest one
                return if (viewType == 0 ||
                        viewType == 1) {
                    2
                } else {
                    1
                }
            }
        }

        findViewById<RecyclerView>(R.id.drawer_rv).layoutManager = gridLayoutManager
    }

    override fun closeDrawer() {
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_news_feed, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Clearing both adapters drops the views' references to them when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger.log("onDestroy")
        findViewById<RecyclerView>(R.id.drawer_rv).adapter = null
        findViewById<ViewPager2>(R.id.pager).adapter = null
    }

    /**
     * Runs when an existing instance receives a new intent. It parses the new extras, then updates
     * only the parts that belong to the resulting mode: the id and categories in original mode,
     * the FFNewspaper in ff mode.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.log("on new intent $intent")
        intent?.let { temp ->
            val bundle = temp.extras
            parseArguments(bundle)
            val supportActionBar = supportActionBar
            if (supportActionBar != null) {
                supportActionBar.setHomeButtonEnabled(true)
                supportActionBar.title = if (viewModel.mode.value == "original") {
                    currentNewspaper?.title
                } else {
                    ffNewspaper?.name
                }
            }

            if (viewModel.mode.value == "original") {
                adapter.setNewspaperId(newspaperId)
                adapter.setCategories(viewModel.getCategories() ?: emptyList())
            } else {
                adapter.setNewspaper(viewModel.getSelectedNewspaper())
            }
            // Jumps to the newly requested tab after the adapter has been updated, so the index is
            // resolved against the new pages.
            findViewById<ViewPager2>(R.id.pager).currentItem = viewModel.getSelectedPosition()

            val newspaperId = newspaperId
            // Refreshes the drawer's category section the same way as the pager, then redraws the
            // whole drawer so the new selection is shown.
            val section = sectionAdapter.getSection("category") as NewspaperCategorySection?
            section?.let {
                if (viewModel.mode.value == "original") {
                    section.setNewspaperId(newspaperId)
                    section.setCategories(viewModel.getCategories() ?: emptyList())

                } else {
                    section.setSelectedNewspaper(viewModel.getSelectedNewspaper())
                    section.setSelectedCategories(viewModel.getSelectedNewspaper()?.categories ?: emptyList())
                }
                section.sectionedAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                Logger.log("Home button is clicked")
                // The home button toggles the drawer: it closes it when open and opens it
                // otherwise. Returning true marks the item as handled.
                val opened = findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)
                findViewById<DrawerLayout>(R.id.drawerLayout).let {
                    if (opened) {
                        it.closeDrawer(GravityCompat.START)
                    } else {
                        it.openDrawer(GravityCompat.START)
                    }
                }
                return true
            }
            R.id.menu_item_layout -> {
                // The two blocks below are independent. A registry feed found for newspaperId
                // toggles its display mode, and a selected FFNewspaper has its display mode
                // iterated. Each logs its own analytics event and sets the same user property.
                currentNewspaper?.let { newspaper ->
                    Logger.log("iterateDisplayMode")
                    val newspaperId = newspaper.feedId

                    firebaseAnalytics.logEvent(AnalyticsEvent.CHANGE_FEED_STRUCTURE.value, Bundle().apply {
                        putString(AnalyticsParam.NEWSPAPER_ID.value, newspaperId)
                    })
                    firebaseAnalytics.setUserProperty(PrefKey.FEED_LAYOUT_RESTRUCTURE.value, "true")

                    newspaper.toggleFeedDisplayMode()
                }

                viewModel.getSelectedNewspaper()?.let { newspaper ->
                    val newspaperId = newspaper.id

                    firebaseAnalytics.logEvent(AnalyticsEvent.CHANGE_FEED_STRUCTURE.value, Bundle().apply {
                        putString(AnalyticsParam.NEWSPAPER_ID.value, newspaperId)
                    })
                    firebaseAnalytics.setUserProperty(PrefKey.FEED_LAYOUT_RESTRUCTURE.value, "true")

                    newspaper.iterateDisplayMode()
                }

                return true
            }
            R.id.menu_item_save_all -> {
                Logger.log("save all")
                if (hasFFNewspaper) {
                    val viewModel = viewModel
                    (adapter.getFragmentAt(findViewById<ViewPager2>(R.id.pager).currentItem) as NewsFeedFragment?)?.let {
                        it.firebaseAnalytics.logEvent(AnalyticsEvent.SAVE_NEWS_CATEGORY.value, Bundle().apply {
                            putString(AnalyticsParam.NEWSPAPER_ID.value, it.viewModel.getSelectedNewspaper()?.id)
                            putString(AnalyticsParam.ITEM_NEWSPAPER_CATEGORY_ID.value, it.viewModel.getSelectedNewspaperCategory()?.id?.toString())
                        })
                        it.firebaseAnalytics.setUserProperty(PrefKey.SAVE_ALL_NEWS_IN_CATEGORY.value, "true")
                        it.viewModel.getNewsUnits().value?.map { newsUnit ->
                            newsUnit.id
                        }?.let { newsUnitIds ->
                            viewModel.deleteNewsUnits(newsUnitIds, repository)
                        }
                    }
                } else {
                    // In original mode the current fragment's last load result is written to the
                    // writable database under this activity's newspaper id. Nothing is saved while
                    // that result is null or no id is set.
                    val db = NewsDatabaseHelper.getInstance(this).writableDatabase
                    val viewModel = viewModel
                    (adapter.getFragmentAt(findViewById<ViewPager2>(R.id.pager).currentItem) as NewsFeedFragment?)?.let {
                        val response = it.viewModel.getLoadResult().value
                        it.firebaseAnalytics.logEvent(AnalyticsEvent.SAVE_NEWS_CATEGORY.value, Bundle().apply {
                            putString(AnalyticsParam.NEWSPAPER_ID.value, it.viewModel.getSelectedNewspaperId())
                            putString(AnalyticsParam.ITEM_NEWSPAPER_CATEGORY_ID.value, it.viewModel.getSelectedNewsCategory()?.uniqueKey)
                        })
                        it.firebaseAnalytics.setUserProperty(PrefKey.SAVE_ALL_NEWS_IN_CATEGORY.value, "true")
                        response?.let { newsUnitResponse ->
                            Logger.log("Really save all News")
                            if (newspaperId != null) {
                                viewModel.saveNewsUnits(db, newspaperId!!, newsUnitResponse.newsUnits)
                            }
                        }
                    }
                }
                return super.onOptionsItemSelected(item)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRestart() {
        super.onRestart()

        Logger.log("onRestart")

        // takeIf passes on only a true result from AppRater, so a review is requested only when
        // rating is due. Any exception is printed and the activity carries on.
        AppRater.shouldShowRate(this).takeIf {
            it
        }?.let {
            try {
                requestReview()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Re-checked on every resume: in a low-memory state the pager uses the default offscreen
     * limit, which keeps no extra pages; otherwise it keeps one page on each side of the current
     * page alive.
     */
    override fun onResume() {
        super.onResume()

        val info = getMemoryInfo(this)

        findViewById<ViewPager2>(R.id.pager).offscreenPageLimit = when (info.lowMemory) {
            true -> ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            else -> 1
        }
    }

    /**
     * Writes the same keys parseArguments reads, so a recreated activity can rebuild the view
     * model. The position falls back to 0 when unset, and categories are stored only when present.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        Logger.log("onSaveInstanceState")

        val bundle = outState

        bundle.putString("mode", viewModel.mode.value)
        bundle.putInt("initialPosition", viewModel.getSelectedPositionLiveData().value ?: 0)
        if (viewModel.mode.value == "original") {
            viewModel.getCategoriesLiveData().value?.let {
                bundle.putParcelableArrayList("newspaperCategories", ArrayList(it))
            }
            bundle.putString("newspaperId", viewModel.getNewspaperId().value)

        } else {
            bundle.putParcelable("ffNewspaper", viewModel.getSelectedNewspaper())
        }
    }

    /**
     * Returns registry feeds in the order saved as a JSON array of ids. Any failure, such as
     * missing JSON or an id with no registry entry (where !! throws), falls back to the registry's
     * full list.
     */
    fun loadNewspaperList(): List<FeedConfig> {
        val json = storeManager.getValue(AppPreferences.getNewspaperOrder())
        val map = NewspaperRegistry.getInstance()
        val gson = JsonCacheManager.getInstance().gson

        return try {
            val listType = ListTypeToken().type
            val list = gson.fromJson<List<String>>(json, listType)
            list.map { id -> map.newspapers[id]!! }
        } catch (e: Exception) {
            e.printStackTrace()
            NewspaperRegistry.getInstance().allNewspaperList
        }
    }

    /**
     * Builds launch intents whose extra keys and mode strings match parseArguments; "ff" selects
     * the FFNewspaper path and "original" the id-plus-categories path.
     */
    companion object IntentFactory {
        fun newFfIntent(context: Context, ffNewspaper: FFNewspaper, initialPosition: Int): Intent {
            val intent = Intent(context, NewsFeedActivity::class.java)
            intent.putExtra("initialPosition", initialPosition)
            intent.putExtra("ffNewspaper", ffNewspaper)
            intent.putExtra("mode", "ff")
            return intent
        }

        fun newOriginalIntent(context: Context, newspaperId: String, newspaperCategories: List<NewspaperCategory>, initialPosition: Int): Intent {
            val intent = Intent(context, NewsFeedActivity::class.java)
            intent.putExtra("newspaperId", newspaperId)
            // The categories are copied into an ArrayList because putParcelableArrayListExtra
            // accepts only that type.
            intent.putParcelableArrayListExtra("newspaperCategories", ArrayList(newspaperCategories))
            intent.putExtra("initialPosition", initialPosition)
            intent.putExtra("mode", "original")
            return intent
        }
    }

}
