/*
 * Shows news articles in a swipeable ViewPager, one NewsContentFragment per page, in one of two
 * modes picked by the "mode" extra: "original" or "ff". The companion factories build the
 * launching Intent; if the article list makes the extras too large, they park the list in
 * JsonCacheManager under its hashCode. onCreate sends control to setUpForOriginal or setUpForFF,
 * which read the extras back, call super.onCreate, fill pagerAdapter and then call setUpViews.
 * From then on, page changes mark links as watched and, while records are kept, either save the
 * article automatically or report it as read. The bottom bar's bookmark, list, share and web
 * actions branch on viewModel.sortMode.
 */
package ff.gg.news.features.newscontent

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import androidx.appcompat.widget.ActionMenuView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.activity.BaseActivity
import app.di.AppComponent
import app.ui.extensions.ToastUtils
import extensions.runAnimation
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.NewsDatabaseHelper
import ff.gg.news.core.model.FFNewsApiResponse
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.core.model.FFNewspaperCategory
import ff.gg.news.core.model.ScannowError
import ff.gg.news.core.remoteconfig.RCK_SOFT_ATTRACT_SHARE_NEWS
import ff.gg.news.core.remoteconfig.RemoteConfigActionManager
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import java.lang.reflect.Field
import javax.inject.Inject
import unnamed.observeValues
import logging.Logger
import app.news.ViewIds
import app.news.WatchedDbHelper
import app.newsdata.JsonCacheManager
import app.newsdata.NewspaperRegistry
import app.parse.ParseNewsResponse
import app.parse.RenderInstruction
import app.news2.NewsRecords
import app.response.ApiResult
import app.session.SessionManager
import app.news.ui.NewsBottomSheetFragment
import app.news.ui.NewsBottomSheetFragment2
import app.news.ui.NewsContentPagerAdapter
import app.news.ui.NewsItemPositionListener
import app.news.ui.ShareReceiver
import app.news.usecase.SaveOutcome as SaveStatus
import app.util.AnalyticsEvent
import app.util.AnalyticsParam
import app.util.PrefKey
import app.util.PreferenceStore
import util.isBundleTooLarge
import util.openCustomTab
import app.news.viewmodel.NewsActionViewModel

/**
 * Implements NewsItemPositionListener; its onPositionSelected moves the pager to a chosen index.
 */
class NewsContentActivity : BaseActivity(), NewsItemPositionListener {

    companion object {

        /**
         * Builds the intent for "original" mode. The list is copied into an ArrayList so it can
         * travel as a parcelable extra. If the extras then exceed the bundle limit, the list extra
         * is swapped for a flag and an integer key, and setUpForOriginal reads the list back from
         * the cache under that same key.
         */
        fun createOriginalIntent(
            context: Context,
            newspaperId: String?,
            newspaperCategory: NewspaperCategory?,
            newsUnits: List<NewsUnit>,
            newsUnitPosition: Int
        ): Intent {
            return Intent(
                context, NewsContentActivity::class.java
            )
                .apply {
                    putExtra("mode", "original")
                    putExtra("newspaperId", newspaperId)
                    putExtra("newspaperCategory", newspaperCategory)
                    putExtra("news Unit Position", newsUnitPosition)
                    putParcelableArrayListExtra(
                        "newsUnits",
                        ArrayList<NewsUnit>().apply {
                            this.addAll(newsUnits)
                        }
                    )
                    // Too large for the intent: hand the list over through the in-memory cache
                    if (extras!!.isBundleTooLarge) {
                        removeExtra("newsUnits")
                        putExtra("exceed maximum bundle size", true)
                        // Both the extra and the cache entry use newsUnits.hashCode() on an
                        // unchanged list, so the key matches. setUpForOriginal falls back to 0 if
                        // this extra is missing.
                        putExtra("news unit list cache key", newsUnits.hashCode())
                        JsonCacheManager.getInstance().newsUnitCache.put(newsUnits.hashCode(),
                            newsUnits)
                    } else {
                        putExtra("exceed maximum bundle size", false)
                    }
                }
        }

        /**
         * Same scheme as createOriginalIntent, but with the ff keys and cache.
         * didRecordReadHistory is stored so the activity later knows whether page changes should
         * report reads; the reader defaults it to true.
         */
        fun createFfIntent(
            context: Context,
            ffNewspaperId: String?,
            ffNewspaperCategory: FFNewspaperCategory?,
            ffNewsUnits: List<FFNewsUnit>,
            newsUnitPosition: Int,
            didRecordReadHistory: Boolean
        ): Intent {
            return Intent(
                context, NewsContentActivity::class.java
            )
                .apply {
                    putExtra("ff Record read history", didRecordReadHistory)
                    putExtra("mode", "ff")
                    putExtra("ffNewspaperId", ffNewspaperId)
                    putExtra("ffNewspaperCategory", ffNewspaperCategory)
                    putExtra("news Unit Position", newsUnitPosition)
                    putParcelableArrayListExtra(
                        "ffNewsUnits",
                        ArrayList<FFNewsUnit>().apply {
                            this.addAll(ffNewsUnits)
                        }
                    )
                    // Too large for the intent: hand the list over through the in-memory cache
                    if (extras!!.isBundleTooLarge) {
                        removeExtra("ffNewsUnits")
                        putExtra("exceed maximum bundle size", true)
                        putExtra("ff news unit list cache key", ffNewsUnits.hashCode())
                        JsonCacheManager.getInstance().ffNewsUnitCache.put(
                            ffNewsUnits.hashCode(),
                            ffNewsUnits
                        )
                    } else {
                        putExtra("exceed maximum bundle size", false)
                    }
                }
        }
    }

    /**
     * isKeepingRecord on this store gates every automatic save and read report in setUpViews.
     */
    @Inject
    lateinit var storeManager: PreferenceStore

    @Inject
    lateinit var shareNewsBroadcastReceiver: ShareReceiver

    /**
     * Decides whether the share button's attention animation plays, and records that sharing
     * happened.
     */
    @Inject
    lateinit var remoteConfigActionManager: RemoteConfigActionManager

    @Inject lateinit var analyticsHelper: SessionManager

    /**
     * Assigned only in injectComponent, so any code that touches viewModel needs that call to have
     * run first.
     */
    private lateinit var viewModel: NewsActionViewModel

    /**
     * Set only by setUpForOriginal, so it stays null in ff mode. saveNewsUnitToDb refuses to save
     * while it is null.
     */
    private var newspaperId: String? = null
    private var newspaperCategory: NewspaperCategory? = null

    /**
     * Holds the article list in "original" mode and stays null in ff mode. markNewsWatched uses
     * that null to decide which list to read.
     */
    private var newsUnits: ArrayList<NewsUnit>? = null

    /**
     * Index of the page shown first, taken from the "news Unit Position" extra with a default of
     * 0.
     */
    private var newsUnitPosition = 0

    override val layoutId: Int = R.layout.activity_news_content

    /**
     * Created lazily. setUpForOriginal and setUpForFF fill its data before setUpViews attaches it
     * to the pager.
     */
    private val pagerAdapter: NewsContentPagerAdapter by lazy {
        NewsContentPagerAdapter(supportFragmentManager)
    }

    private val watchedLinksStore: WatchedDbHelper by lazy {
        WatchedDbHelper.getInstance(this)
    }

    /**
     * Asks the adapter for the fragment at a position through instantiateItem, which may hand back
     * a fragment that has not been created yet. Callers therefore check lifecycle.currentState
     * before relying on its view model's data.
     */
    private fun getFragment(position: Int): NewsContentFragment {
        return pagerAdapter.instantiateItem(findViewById<ViewPager>(
            ViewIds.viewPager
        ), position) as NewsContentFragment
    }

    private fun getNewsUnit(position: Int): NewsUnit? {
        val fragment = getFragment(position)
        return fragment.viewModel.getNewsUnit()
    }

    private fun handleStatusChange(status: SaveStatus?) {
    }

    /**
     * Observer for insertSuccess. A null status shows nothing, FAILED shows the "cannot perform"
     * toast, and any other status shows "saved".
     */
    private fun showSaveStatus(status: SaveStatus?) {
        status?.let {
            ToastUtils
                .createShortToastRes(
                    this,
                    if (status == SaveStatus.FAILED) {
                        R.string.cannot_perform_this_action
                    } else {
                        R.string.saved
                    }
                )
                .show()
        }
    }


    /**
     * Shows the failure toast only for an explicit false; null and true are ignored. It observes
     * shareResult and is also called directly with false by saveNewsContentToDb.
     */
    private fun showActionFailure(success: Boolean?) {
        success
            ?.takeIf {
                it.not()
            }
            ?.let {
                ToastUtils.createShortToastRes(this, R.string.cannot_perform_this_action)
                    .show()
            }
    }

    /**
     * Wires the bottom bar and the pager. The page listener is added before the jump to the start
     * page, and the start page then gets its own one-time handling, since that fragment may not be
     * resumed yet.
     */
    private fun setUpViews() {
        val bab = findViewById<BottomAppBar>(ViewIds.bottomAppBar)
        bab.replaceMenu(R.menu.menu_news_content)
        bab.setOnMenuItemClickListener(::onBottomBarMenuItemClick)
        bab.setNavigationIcon(null)
        val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // In ff mode newsUnits is null, so the logged title is null.
                Logger.log("onPageScrolled position: $position title: ${newsUnits?.get(position)}")
            }

            override fun onPageSelected(position: Int) {
                Logger.log("onPage Selected position: $position title:${newsUnits?.get(position)}")
                // Runs on every selection, even when isKeepingRecord is off.
                markNewsWatched(position)
                // Auto-saving and read reporting run only while storeManager.isKeepingRecord is set.
                if (storeManager.isKeepingRecord) {
                    // This is an automatic save (saveManually false), so a page that is not ready
                    // fails silently instead of showing a toast.
                    if (getNewsMode() == "original") {
                        saveNewsContentToDb(
                            false,
                            getFragment(
                                findViewById<ViewPager>(
                                    ViewIds.viewPager
                                ).currentItem
                            )
                        )

                    } else {
                        // recordsReadHistory comes from the "ff Record read history" extra. When
                        // it is false, page changes report no reads.
                        if (viewModel.recordsReadHistory) {
                            val fragment = getFragment(position)
                            // Once the fragment is past INITIALIZED, its ff unit can be read now.
                            // A null unit reports nothing.
                            if (fragment.lifecycle.currentState != Lifecycle.State.INITIALIZED) {
                                fragment.viewModel.ffNewsUnitData.value?.let {
                                    viewModel.readNews(it.id)
                                }
                            } else {
                                // The page is not created yet: report the read once it resumes
                                fragment.lifecycle.addObserver(object : LifecycleObserver {
                                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                                    fun connectListener() {
                                        fragment.viewModel.ffNewsUnitData.value?.let {
                                            viewModel.readNews(it.id)
                                        }
                                        // Removing the observer inside its own callback makes the
                                        // read report fire once, not on every resume.
                                        fragment.lifecycle.removeObserver(this)
                                    }
                                })
                            }
                        }
                    }
                }
            }
        })

        // Jumps straight to the start page, without a smooth scroll.
        viewPager.setCurrentItem(newsUnitPosition, false)


        // The page shown first may not be resumed yet. Its automatic save (or the ff mode's read
        // report) waits for ON_RESUME and then unregisters, so it runs once.
        if (storeManager.isKeepingRecord) {
            // Fragment for the start page, which may still be INITIALIZED at this point.
            val b = getFragment(viewPager.currentItem)

            if (getNewsMode() == "original") {
                b.lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    fun connectListener() {
                        Logger.log("observe first fragment on resume")
                        saveNewsContentToDb(false, b)
                        b.lifecycle.removeObserver(this)
                    }
                })
            } else if (viewModel.recordsReadHistory) {
                b.lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    fun connectListener() {
                        b.viewModel.ffNewsUnitData.value?.let { viewModel.readNews(it.id) }
                        b.lifecycle.removeObserver(this)
                    }
                })
            }
        }
    }

    /**
     * Handles the four bottom bar items and returns true for each, with every action branching on
     * sortMode; any other id returns false.
     */
    private fun onBottomBarMenuItemClick(item: MenuItem): Boolean {
        Logger.log("MenuItemClick $item")
        item.let {
            when (it.itemId) {
                R.id.bottom_app_bar_menu_bookmark -> {
                    if (viewModel.sortMode.value == "original") {
                        val fragment =
                            getFragment(findViewById<ViewPager>(ViewIds.viewPager).currentItem)
                        // A manual save, so saveNewsContentToDb shows toasts when the page isn't
                        // ready or the article is already saved.
                        saveNewsContentToDb(true, fragment)
                    } else {
                        val fragment =
                            getFragment(findViewById<ViewPager>(ViewIds.viewPager).currentItem)
                        // In ff mode the current page's fragment handles the bookmark through its
                        // own view model.
                        fragment.viewModel.bookmarkFFNewsUnit()
                    }
                    firebaseAnalytics.setUserProperty(
                        PrefKey.NEWS_BOOKMARK.value,
                        "true"
                    )
                    return true
                }

                R.id.bottom_app_bar_menu_news_list -> {
                    Logger.log("on click bottom app bar menu news viewModel.sortMode.value: ${viewModel.sortMode.value}")
                    if (viewModel.sortMode.value == "original") {
                        // The sheet gets the list plus the current index. Both modes use the same
                        // fragment tag, and nothing is shown if the list is null.
                        val c = findViewById<ViewPager>(ViewIds.viewPager).currentItem
                        newsUnits?.let {
                            NewsBottomSheetFragment2
                                .newInstance(
                                    it,
                                    c
                                ).show(supportFragmentManager, "NewsBottomSheetFragment")
                        }
                    } else {
                        val c = findViewById<ViewPager>(ViewIds.viewPager).currentItem
                        viewModel.newsUnits.value?.let {
                            NewsBottomSheetFragment
                                .newInstance(
                                    it,
                                    c
                                ).show(supportFragmentManager, "NewsBottomSheetFragment")
                        }
                    }
                    firebaseAnalytics.setUserProperty(
                        PrefKey.SELECT_NEWS_FROM_BOTTOM.value,
                        "true"
                    )
                    return true
                }

                R.id.bottom_app_bar_menu_share -> {
                    if (viewModel.sortMode.value == "original") {
                        getNewsUnit(findViewById<ViewPager>(ViewIds.viewPager).currentItem)?.let {
                            viewModel.shareNews(it, this, newspaperCategory)
                        }
                    } else {
                        val fragment =
                            getFragment(findViewById<ViewPager>(ViewIds.viewPager).currentItem)
                        fragment.viewModel.ffNewsUnitData.value?.let {
                            viewModel.shareFFNews(it, this)
                        }
                    }
                    // Recorded on every click of the share item, whether or not a unit was
                    // available to share.
                    remoteConfigActionManager.markResult(
                        RCK_SOFT_ATTRACT_SHARE_NEWS,
                        true
                    )
                    return true
                }

                // Opens displayableLink in a custom tab. If the unit or its link is null, the code
                // falls through to the long failure toast, and the click still counts as handled.
                R.id.bottom_app_bar_menu_web -> {
                    Logger.log("click the web")
                    if (viewModel.sortMode.value == "original") {
                        getNewsUnit(findViewById<ViewPager>(ViewIds.viewPager).currentItem)?.let { newsUnit ->
                            newsUnit.displayableLink?.let {
                                firebaseAnalytics.logEvent(
                                    AnalyticsEvent.OPEN_NEWS_IN_WEB.value,
                                    Bundle().apply {
                                        putString(AnalyticsParam.NEWSPAPER_ID.value, newspaperId)
                                        putString(
                                            AnalyticsParam.ITEM_NEWSPAPER_CATEGORY_ID.value,
                                            newspaperCategory?.uniqueKey
                                        )
                                        putString(
                                            AnalyticsParam.NEWS_TITLE.value,
                                            newsUnit.title
                                        )
                                    })
                                firebaseAnalytics.setUserProperty(PrefKey.OPEN_NEWS_IN_WEB.value, "true")
                                openCustomTab(this, it)
                                return true
                            }
                        }

                    } else {
                        val fragment =
                            getFragment(findViewById<ViewPager>(ViewIds.viewPager).currentItem)
                        fragment.viewModel.ffNewsUnitData.value?.let { newsUnit ->
                            newsUnit.displayableLink?.let {
                                firebaseAnalytics.logEvent(
                                    AnalyticsEvent.OPEN_NEWS_IN_WEB.value,
                                    Bundle().apply {
                                        // The ff event carries only the numeric item id, with no
                                        // newspaper or title.
                                        putInt("item_id", newsUnit.id)
                                    }
                                )
                                firebaseAnalytics.setUserProperty(PrefKey.OPEN_NEWS_IN_WEB.value, "true")
                                openCustomTab(this, it)
                                return true
                            }
                        }
                    }
                    ToastUtils.createLongToastRes(this, R.string.cannot_perform_this_action)
                        .show()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Reaches the bar's ActionMenuView through the mMenuView field declared on the BottomAppBar's
     * superclass. It then pairs child view i with menu item i and plays jump_enlarge on each child
     * whose item id matches, passing the Animation to listener.
     */
    private fun playMenuAnimation(menuItemId: Int, listener: (Animation) -> Unit) {
        Logger.log("menuItemId: $menuItemId")
        val bb = findViewById<BottomAppBar>(ViewIds.bottomAppBar)
        // The menu view of the bottom app bar is only reachable through reflection
        val field: Field? = bb.javaClass.superclass?.getDeclaredField("mMenuView")
        field?.setAccessible(true)
        val actionMenuView = field?.get(bb) as ActionMenuView?
        Logger.log("actionMenuView $actionMenuView")
        actionMenuView?.let { menuView ->
            val menu = menuView.menu
            var i = 0
            val n = menu.size()
            while (i < n) {
                val v = menuView.getChildAt(i)
                val mi = menu.getItem(i)
                Logger.log("menuItem: id: ${mi.itemId} title: ${mi.title}")
                if (mi.itemId == menuItemId) {
                    Logger.log("playAnimation")
                    runAnimation(
                        v,
                        R.anim.jump_enlarge
                    ) {
                        listener(it)
                    }
                }
                ++i
            }
        }
    }

    /**
     * Logs the failure, then hands it to BaseActivity's handling; this method observes the view
     * model's failureLiveData.
     */
    override fun handleFailure(failure: ApiResult?) {
        Logger.log("handleFailureForActivity $failure")
        super.handleFailure(failure)
    }

    /**
     * Swallows server errors that come from the read-report call and treats them as handled. For
     * example, "/api/news/news-unit/42/read" matches the regex and returns true, while
     * "/api/news/news-unit/42" or a null path goes to super.
     */
    override fun handleServerError(
        serverFailure: ApiResult.HttpError,
        scannowError: ScannowError,
        apiResponse: FFNewsApiResponse<Any>
    ): Boolean {
        Logger.log("handleServerError: $serverFailure requestPath: ${serverFailure.buildPath()}")
        val path = serverFailure.buildPath()
        // matches needs the whole path to fit the pattern, so a path with extra segments or a
        // query falls through to super.
        if (path?.matches("/api/news/news-unit/[0-9]+/read".toRegex()) == true) {
            Logger.log("Server Error for read a news")
        } else {
            return super.handleServerError(serverFailure, scannowError, apiResponse)
        }
        return true
    }

    /**
     * Injects the fields, then gets an activity-scoped NewsActionViewModel from viewModelFactory.
     * It binds the save, share and failure LiveData to this activity's handlers before storing the
     * view model in viewModel.
     */
    override fun injectComponent(component: AppComponent) {
        component.injectNewsContentActivity(this)
        val vm =
            ViewModelProvider(this, viewModelFactory)[NewsActionViewModel::class.java].apply {
                observeValues(insertSuccess, this@NewsContentActivity::showSaveStatus)
                observeValues(
                    insertResult,
                    this@NewsContentActivity::handleStatusChange
                )
                observeValues(shareResult, this@NewsContentActivity::showActionFailure)
                observeValues(failureLiveData, this@NewsContentActivity::handleFailure)
            }
        viewModel = vm
    }

    /**
     * The !! throws if sortMode has no value. In ff mode it is "ff", set in setUpForFF.
     */
    fun getNewsMode(): String = viewModel.sortMode.value!!

    /**
     * Moves the pager with a smooth scroll, as the NewsItemPositionListener contract asks.
     */
    override fun onPositionSelected(position: Int) {
        findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(position, true)
    }

    /**
     * Looks up the link at position, in newsUnits if that is set, otherwise in the view model's
     * list. It adds the link to the watched store only if the link isn't already there. position
     * has to be inside the chosen list.
     */
    public fun markNewsWatched(position: Int) {
        val link: String? = if (newsUnits != null) {
            newsUnits?.get(position)?.link.also {
                Logger.log("putLinkToWatchedList link $it")
            }
        } else {
            viewModel.newsUnits.value?.get(position)?.link
        }
        link?.let {
            if (!watchedLinksStore.isWatched(it)) {
                watchedLinksStore.addWatchedLinkAsync(it)
            }
        }
    }

    /**
     * Saves the fragment's article. It returns false only when the fragment is still INITIALIZED
     * or has no unit, and shows a toast then only for a manual save. If there is neither parsed
     * content nor embedded content, it waits for the parse result and returns true, so true means
     * the save was started or deferred, not that it finished. The default fragment is whichever
     * page is current at call time.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun saveNewsContentToDb(
        saveManually: kotlin.Boolean,
        fragment: NewsContentFragment = getFragment(findViewById<ViewPager>(ViewIds.viewPager).currentItem)
    ): kotlin.Boolean {
        Logger.log("saveNewsContentToDb manually $saveManually fragment.lifecycle.currentState: ${fragment.lifecycle.currentState}")
        if (fragment.lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            if (saveManually) {
                showActionFailure(false)
            }
            return false
        }
        val parseNewsResponse = fragment.viewModel.parseNewsResponseData.value

        val newsUnit = fragment.viewModel.newsUnitData.value

        if (newsUnit == null) {
            Logger.log("call save news content to db before fragment onCreate is called")
            if (saveManually) {
                showActionFailure(false)
            }
            return false
        } else {
            if (parseNewsResponse == null && !newsUnit.hasContent()) {
                Logger.log("news response is null, wait for title: ${newsUnit.title}")
                // Save as soon as the parsed content arrives
                fragment.viewModel.parseNewsResponseData.observe(this, object : Observer<ParseNewsResponse?> {
                    override fun onChanged(value: ParseNewsResponse?) {
                        value?.let {
                            fragment.viewModel.parseNewsResponseData.removeObserver(this)
                            saveNewsUnitToDb(it.newsUnit, saveManually, it.renderInstruction)
                        }
                    }
                })
                return true
            } else {
                if (parseNewsResponse == null && newsUnit.hasContent()) {
                    // With no parsed response but content already in the unit, the article is
                    // saved as HTML to be shown in a TextView.
                    saveNewsUnitToDb(newsUnit, saveManually, RenderInstruction.HTML_STR_TO_TEXT_VIEW)
                    return true
                }
                parseNewsResponse?.let {
                    saveNewsUnitToDb(
                        newsUnit = parseNewsResponse.newsUnit,
                        saveManually = saveManually,
                        renderInstruction = parseNewsResponse.renderInstruction
                    )
                }
            }
        }
        return true
    }

    /**
     * Needs both link and newspaperId, so it fails in ff mode, where newspaperId is null. If the
     * record is already saved, it returns false, and a manual save still shows "saved". Otherwise
     * a manual save logs a bookmark event, and the content goes to viewModel.saveNewsUnit, which
     * receives a webview flag for the two WEBVIEW instructions.
     */
    fun saveNewsUnitToDb(
        newsUnit: NewsUnit,
        saveManually: kotlin.Boolean,
        renderInstruction: RenderInstruction
    ): kotlin.Boolean {
        Logger.log("saveNewsUnitToDb newsUnit: $newsUnit")
        val link = newsUnit.link
        // The local copy shadows the mutable property so the null check below can smart-cast it.
        val newspaperId = newspaperId
        if (link != null && newspaperId != null) {
            val db = NewsDatabaseHelper.getInstance(this).writableDatabase
            if (NewsRecords.isRecordSaved(link, saveManually, db)) {
                Logger.log("already saved cannot save again")
                if (saveManually) {
                    ToastUtils.createShortToastRes(this, R.string.saved).show()
                }
                return false
            } else {
                if (saveManually) {
                    firebaseAnalytics.logEvent(
                        AnalyticsEvent.BOOKMARK_NEWS.value, Bundle().apply {
                            putString(AnalyticsParam.NEWSPAPER_ID.value, newspaperId)
                            putString(
                                AnalyticsParam.ITEM_NEWSPAPER_CATEGORY_ID.value,
                                newspaperCategory?.uniqueKey
                            )
                            putString(
                                AnalyticsParam.NEWS_TITLE.value,
                                newsUnit.title
                            )
                        }
                    )
                }
            }
            // HTML built from newsBlocks wins when there are any blocks; otherwise realContent is
            // stored.
            val content =
                if (newsUnit.newsBlocks.isNotEmpty()) newsUnit.getHtmlContent() else newsUnit.realContent
            viewModel.saveNewsUnit(
                db,
                newspaperId,
                content,
                link,
                newsUnit.displayableLink,
                newsUnit.pubDatetime,
                newsUnit.title,
                newsUnit.description,
                renderInstruction == RenderInstruction.WEBVIEW || renderInstruction == RenderInstruction.WEBVIEW_BEST_EFFORT,
                saveManually
            )
            return true
        } else {
            if (saveManually) {
                Logger.log("link $link newspaperId: $newspaperId")
                ToastUtils.createShortToastRes(this, (R.string.cannot_perform_this_action))
                    .show()
            }
        }
        return false
    }


    /**
     * Reads the extras before super.onCreate. If the list was sent through the cache and the entry
     * is missing, super.onCreate still runs, since Android requires it, and the activity then
     * finishes. On that path the receiver below is never registered.
     */
    private fun setUpForFF(savedInstanceState: Bundle?) {

        // A var, because the cached list can replace the extra.
        var ffNewsUnits: List<FFNewsUnit>? = intent.getParcelableArrayListExtra<FFNewsUnit>("ffNewsUnits")
        newsUnitPosition = intent.getIntExtra("news Unit Position", 0)
        if (intent.getBooleanExtra("exceed maximum bundle size", false)) {
            val newsList = JsonCacheManager.getInstance().ffNewsUnitCache[intent.getIntExtra("ff news unit list cache key", 0)]
            if (newsList == null) {
                super.onCreate(savedInstanceState)
                finish()
                return
            } else {
                ffNewsUnits = newsList.toList()
            }
        }
        super.onCreate(savedInstanceState)

        Logger.log("enableLovin: $maxAdEnabled")

        // Setting "ff" here is what getNewsMode and every menu branch test against.
        viewModel.sortMode.value = "ff"
        viewModel.newsUnits.value = ffNewsUnits
        // Defaults to true when the extra is missing, so reads are reported unless the caller
        // opted out.
        viewModel.setRecordsReadHistory(intent.getBooleanExtra("ff Record read history", true))

        // Marks the start page directly, apart from the page listener.
        markNewsWatched(newsUnitPosition)

        pagerAdapter.listMode = "ff"
        pagerAdapter.ffNewsUnits = ffNewsUnits
            ?: emptyList()

        // The adapter's includeChosen follows the same read-history setting.
        pagerAdapter.includeChosen = viewModel.recordsReadHistory

        setUpViews()

        // Unregistered in onDestroy inside a try, because the early finish paths skip this
        // registration.
        registerReceiver(
            shareNewsBroadcastReceiver,
            IntentFilter("ff.gg.hong.kong.newspaper.share.news")
        )

        // Only the first element of the returned pair decides. The share item animates after a
        // one-second delay in the view model's scope, with an empty listener.
        if (remoteConfigActionManager.shouldPerformAction(RCK_SOFT_ATTRACT_SHARE_NEWS)
                .first) {
            viewModel.scope.launch {
                delay(1000L)
                playMenuAnimation(
                    R.id.bottom_app_bar_menu_share
                ) { }
            }
        }
        // The ad view, if present, is shown or hidden according to maxAdEnabled.
        getMaxAdView()?.let {
            it.visibility = if (maxAdEnabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * In original mode, it returns false only when the multiple_rect_banner_in_news_content flag
     * is on and the newspaper's default render instruction is none of WEBVIEW, WEBVIEW_BEST_EFFORT
     * or HTML_STR_TO_TEXT_VIEW. An unknown newspaperId yields null, which also counts as none of
     * them. For example, flag on with WEBVIEW gives true, and flag on with null gives false. In ff
     * mode it is simply the inverse of the flag.
     */
    override val maxAdEnabled: kotlin.Boolean get() {
        return if (getNewsMode() == "original") {
            NewspaperRegistry.getInstance().newspapers[newspaperId]?.defaultRenderInstruction.let {
                if (Firebase.remoteConfig.getBoolean("multiple_rect_banner_in_news_content")
                    && it != RenderInstruction.WEBVIEW && it != RenderInstruction.WEBVIEW_BEST_EFFORT && it != RenderInstruction.HTML_STR_TO_TEXT_VIEW
                ) {
                    return false
                }
                return true
            }
        } else {
            Firebase.remoteConfig.getBoolean("multiple_rect_banner_in_news_content").let {
                return !it
            }
        }
    }

    /**
     * Fills newspaperId, newspaperCategory, the position and the list from the intent before
     * super.onCreate. When the list was sent through the cache and is gone, it finishes early the
     * same way setUpForFF does.
     */
    private fun setUpForOriginal(savedInstanceState: Bundle?) {
        newspaperId = intent.getStringExtra("newspaperId")
        newspaperCategory = intent.getParcelableExtra("newspaperCategory")
        newsUnitPosition = intent.getIntExtra("news Unit Position", 0)
        if (intent.getBooleanExtra("exceed maximum bundle size", false)) {
            val newsUnitList =
                JsonCacheManager.getInstance().newsUnitCache[intent.getIntExtra("news unit list cache key", 0)]
            if (newsUnitList == null) {
                super.onCreate(savedInstanceState)
                finish()
                return
            } else {
                newsUnits = ArrayList(newsUnitList)
            }
        } else {
            newsUnits = intent.getParcelableArrayListExtra<NewsUnit>("newsUnits")

        }
        markNewsWatched(newsUnitPosition)

        Logger.log("newspaperId: $newspaperId, category: $newspaperCategory newsUnits: $newsUnits")

        super.onCreate(savedInstanceState)

        // A missing list becomes empty, so the pager shows no pages.
        pagerAdapter.newsUnits =
            newsUnits
                ?: emptyList() //may be empty list
        pagerAdapter.category = newspaperCategory
        pagerAdapter.newspaperName = newspaperId
        setUpViews()

        registerReceiver(
            shareNewsBroadcastReceiver,
            IntentFilter("ff.gg.hong.kong.newspaper.share.news")
        )

        if (remoteConfigActionManager.shouldPerformAction(RCK_SOFT_ATTRACT_SHARE_NEWS)
                .first) {
            viewModel.scope.launch {
                delay(1000L)
                playMenuAnimation(
                    R.id.bottom_app_bar_menu_share
                ) { }
            }
        }
        getMaxAdView()?.let {
            it.visibility = if (maxAdEnabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each helper calls super.onCreate exactly once on every path, which is why the lint check is
     * suppressed. Any mode other than "original", including a missing extra, goes down the ff
     * path.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log("onCreate")
        if (intent.getStringExtra("mode") == "original") {
            setUpForOriginal(savedInstanceState)
        } else {
            setUpForFF(savedInstanceState)
        }
    }

    /**
     * Detaching the adapter drops the pager's link to it. unregisterReceiver throws if the
     * receiver was never registered, which happens after an early finish, so that exception is
     * caught.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<ViewPager>(ViewIds.viewPager).adapter = null
        try {
            unregisterReceiver(shareNewsBroadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stays inside the adapter's range. With count 5 and current page 4, the next index 5 is not
     * below 5, so the "last page" toast shows instead.
     */
    fun goToNextPage() {
        val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
        val nextPageIndex = viewPager.currentItem + 1
        if (nextPageIndex < pagerAdapter.count) {
            viewPager.setCurrentItem(nextPageIndex)
        } else {
            ToastUtils.showShortToastRes(this, R.string.already_is_last_page)
        }
    }

    /**
     * From page 0 the previous index is -1, so the "first page" toast shows instead.
     */
    fun goToPreviousPage() {
        val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
        val previousPageIndex = viewPager.currentItem - 1
        if (previousPageIndex >= 0) {
            viewPager.setCurrentItem(previousPageIndex)
        } else {
            ToastUtils.showShortToastRes(this, R.string.already_is_first_page)
        }
    }
}
