/*
 * Holds the settings and hooks of one news feed, and two instances are equal exactly when their
 * feedId matches. Most setters return the same instance, so a feed is built by chained calls
 * before initialize is used. initialize posts the initiation to a worker thread, and the result
 * then reaches the FeedCallback on the main handler. A NewspaperPreference for each feed is stored
 * in PreferenceStore under a key made from feedId and cached in memory. It is republished through
 * preferenceLiveData whenever that key changes, and subclasses override the parse and download
 * hooks.
 */
package newsfeed

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.language.LocaleUtils
import app.news2.WorkerThreadManager
import app.net.HttpDownloader
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.util.CacheKey
import app.util.PreferenceStore
import com.google.gson.reflect.TypeToken
import device.DeviceInfo
import device.DeviceInfoUtils
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.features.newsfeed.NewsFeedAdapter.FeedDisplayMode
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import integrity.IntegrityConfig
import logging.Logger
import response.HttpResponse

open class FeedConfig(
    val feedId: String,
    val defaultRenderInstruction: RenderInstruction = RenderInstruction.HTML_STR_TO_TEXT_VIEW
) {

    /**
     * Written only through setInitiationStatus, together with lastInitTime; the running value
     * keeps runFeedInitiation from starting a second pass while one is in progress.
     */
    private var initiationStatus = InitStatus.unknown
    private var lastInitTime = 0L

    /**
     * Written on a worker thread by performInitiation and read on the main thread by the posted
     * callback, so volatile is needed for the write to become visible there.
     */
    @Volatile
    var feedInitiated = false
    /**
     * Set only by initialize, separately from feedInitiated, so it records that initiation was
     * scheduled, not that it succeeded.
     */
    private var initiated = false
    var title: String? = null
        private set
    private var titleSet = false
    private var isFirstLoad = true
    var isForceOpenCustomTab = false
        private set
    var isForceAsPhoneInList = false
        private set
    var isForceTablet = false
        private set
    private var useBigImageInListView = false
    var isShowVideoDirectlyAfterFeed = false
        private set
    private var useFullPageWebView = false
    private var forceWebViewHeight = false
    private var useFeedRefresh = true
    private var prefetchAllowed = true
    private var enableRealContentInMultipleTab = true
    private val webViewUrlInterceptors = mutableListOf<WebViewUrlInterceptor>()
    var drawableId: Int = 0
    var nameId: Int = 0
    var baseUrl: String? = null
    var pageKey: String? = null
        private set
    var subtitle: String? = null
        private set
    var integrityConfiguration = IntegrityConfig()
    var newspaperCategories = mutableListOf<NewspaperCategory>()
    private val stringMap = HashMap<String, String>()
    private val languageReps = mutableListOf<LocaleUtils.LanguageOption>()
    private val extras = HashMap<String, String>()
    var deviceInfo = DeviceInfo()
        private set
    var isCanShowFullContent = true
        private set
    open fun getPreference(): NewspaperPreference? = null
    private val preferenceMutableLiveData = MutableLiveData<NewspaperPreference>()
    val preferenceLiveData: LiveData<NewspaperPreference>
        get() = preferenceMutableLiveData
    private var cachedPreference: NewspaperPreference =
        NewspaperPreference()
    /**
     * Evaluated during construction, so it already reads stored preferences; the stored ordinal is
     * used as an index into FeedDisplayMode.values() and has to stay below its size.
     */
    private var feedDisplayMode =
        NewsFeedAdapter.FeedDisplayMode.values()[loadOrCreatePreference().feedDisplayModeOrdinal]
    var isFullscreen = false
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and an
     * inline lambda could be garbage collected and stop receiving changes.
     */
    private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences: SharedPreferences, key: String? ->
        onPreferenceChanged(this, preferences, key)
    }
    private var pendingItems: List<String> = ArrayList()
    private val cachedUris = mutableListOf<Uri>()
    var callback: FeedCallback? = null
        private set

    /**
     * On any exception the stored entry is removed and false is returned; storePreference ignores
     * this result.
     */
    private fun savePreference(newspaperPreference: NewspaperPreference): Boolean {
        var result = false
        val store = PreferenceStore.getInstance()
        try {
            Logger.log("saveNewspaperPref $newspaperPreference")
            store.writeValue<NewspaperPreference>(
                createPreferenceStorage(),
                newspaperPreference
            )
            result = true
        } catch (e: Exception) {
            store.removeAndGet<NewspaperPreference>(createPreferenceStorage())
        }
        return result
    }

    /**
     * The non-null assertion throws when the store yields null, and loadOrCreatePreference relies
     * on that exception to fall back to a default.
     */
    private fun loadPreference(): NewspaperPreference {
        val store = PreferenceStore.getInstance()
        val value = store.getValue<NewspaperPreference>(
            createPreferenceStorage()
        )
        return value!!
    }

    open fun parseFeed(
        responseText: String,
        parsingFeedConfig: ParsingFeedConfig
    ): ParseFeedResponse {
        return ParseFeedResponse(
            false,
            emptyList()
        )
    }

    /**
     * The initiation runs asynchronously, so loadTitle and the initiated flag are set before the
     * worker has finished; with force true, both steps repeat even after an earlier call.
     */
    fun initialize(c: Context, force: Boolean): FeedConfig {
        if (!initiated || force) {
            scheduleInitiation(force, c)
            loadTitle(c)
            initiated = true
        }
        return this
    }

    protected open fun performInitiation(force: Boolean, context: Context?): Boolean {
        feedInitiated = true
        return true
    }

    fun scheduleInitiation(force: Boolean, context: Context?): FeedConfig {
        WorkerThreadManager.getInstance()
            .postToWorker { runFeedInitiation(force, this, context) }
        return this
    }

    /**
     * Advances to the next mode and wraps at the end: with three modes, ordinal 2 gives 2 + 1 ==
     * 3, so mode 0 is chosen.
     */
    fun toggleFeedDisplayMode() {
        setFeedDisplayMode(if (feedDisplayMode.ordinal + 1 == FeedDisplayMode.values().size) FeedDisplayMode.values()[0] else FeedDisplayMode.values()[feedDisplayMode.ordinal + 1])
    }

    fun loadTitle(c: Context) {
        // nameId defaults to 0, which is not a valid resource id, so setNameId has to run before
        // this or getString throws Resources.NotFoundException.
        title = c.resources.getString(nameId)
        titleSet = true
    }

    fun setCallback(callback: FeedCallback?): FeedConfig {
        this.callback = callback
        return this
    }

    fun setBaseUrl(baseUrl: String?): FeedConfig {
        this.baseUrl = baseUrl
        return this
    }

    fun setCanShowFullContent(can: Boolean): FeedConfig {
        isCanShowFullContent = can
        return this
    }

    fun setDrawableId(drawableId: Int): FeedConfig {
        this.drawableId = drawableId
        return this
    }

    fun setEnableRealContentInMultipleTab(
        enableRealContentInMultipleTab: Boolean
    ): FeedConfig {
        this.enableRealContentInMultipleTab = enableRealContentInMultipleTab
        return this
    }

    /**
     * Persists only when the mode actually changes, copying the stored preference so that its
     * other fields are kept; the in-memory mode is updated either way.
     */
    fun setFeedDisplayMode(value: FeedDisplayMode) {
        Logger.log("feedDisplayDisplayMode value: $value")
        if (value != feedDisplayMode) {
            storePreference(loadOrCreatePreference().copy(feedDisplayModeOrdinal = value.ordinal))
        }
        feedDisplayMode = value
    }

    /**
     * Every status change also records the current time, including the reset to unknown after a
     * failed run.
     */
    fun setInitiationStatus(feedInitiationStatus: InitStatus): FeedConfig {
        initiationStatus = feedInitiationStatus
        lastInitTime = System.currentTimeMillis()
        return this
    }

    fun setForceAsPhoneInList(forceAsPhoneInList: Boolean): FeedConfig {
        isForceAsPhoneInList = forceAsPhoneInList
        return this
    }

    fun setForceOpenCustomTab(forceOpenCustomTabForRealContent: Boolean): FeedConfig {
        isForceOpenCustomTab = forceOpenCustomTabForRealContent
        return this
    }

    fun setForceWebViewHeight(forceWebViewHeight: Boolean): FeedConfig {
        this.forceWebViewHeight = forceWebViewHeight
        return this
    }

    fun setFeedInitiated(initiatedFeed: Boolean): FeedConfig {
        feedInitiated = initiatedFeed
        return this
    }

    fun setIntegrityConfiguration(integrityConfiguration: IntegrityConfig): FeedConfig {
        this.integrityConfiguration = integrityConfiguration
        return this
    }

    fun addLanguageReps(vararg languageReps: LocaleUtils.LanguageOption): FeedConfig {
        this.languageReps += languageReps.asList()
        return this
    }

    fun addWebViewUrlInterceptor(webViewUrlInterceptor: WebViewUrlInterceptor): FeedConfig {
        webViewUrlInterceptors.add(webViewUrlInterceptor)
        return this
    }

    fun setUseFeedRefresh(useFeedRefresh: Boolean): FeedConfig {
        this.useFeedRefresh = useFeedRefresh
        return this
    }

    fun setPrefetchAllowed(prefetchAllowed: Boolean): FeedConfig {
        this.prefetchAllowed = prefetchAllowed
        return this
    }

    fun setNameId(nameId: Int): FeedConfig {
        this.nameId = nameId
        return this
    }


    /**
     * Only the first category's subcategories are checked, so a list whose first entry is empty
     * reports false even when later entries have content.
     */
    fun hasCategoryContent(): Boolean {
        return !newspaperCategories.isEmpty() && !newspaperCategories[0].subCategories.isEmpty()
    }

    /**
     * Copies the input into a new mutable list, so later changes to the caller's list do not reach
     * this config.
     */
    fun setNewspaperCategories(newspaperCategories: List<NewspaperCategory>): FeedConfig {
        this.newspaperCategories = newspaperCategories.toMutableList()
        return this
    }

    open fun createFeedUnit(externalId: String): HttpResponse? {
        throw NotImplementedError("")
    }

    /**
     * The cache is updated before the write, so it holds the new value even when savePreference
     * fails.
     */
    fun storePreference(value: NewspaperPreference) {
        Logger.log("Save newspaper preference $value")
        cachedPreference = value
        savePreference(value)
    }

    /**
     * Only feedId is compared, consistent with hashCode, so configs with the same id but different
     * settings replace each other in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        return other is FeedConfig && other.feedId == feedId
    }

    override fun hashCode(): Int {
        return feedId.hashCode()
    }

    /**
     * Sends the device profile flags, pageKey and the request config derived from deviceInfo with
     * the download.
     */
    open fun loadFeedPage(url: String?): HttpResponse? {
        return HttpDownloader.downloadWithHeaders(
            url,
            WorkerThreadManager.connectTimeout,
            WorkerThreadManager.readTimeout,
            isForceTablet,
            isForceAsPhoneInList,
            false,
            true,
            pageKey,
            false,
            null,
            DeviceInfoUtils.toRequestConfig(deviceInfo.getConfig())
        )
    }

    fun setShowVideoDirectlyAfterFeed(showVideoDirectlyAfterFeed: Boolean): FeedConfig? {
        isShowVideoDirectlyAfterFeed = showVideoDirectlyAfterFeed
        return this
    }

    /**
     * Makes the same download call with the same arguments as loadFeedPage.
     */
    open fun loadFeedPageAsync(newsUnitUrl: String?): HttpResponse? {
        return HttpDownloader.downloadWithHeaders(
            newsUnitUrl,
            WorkerThreadManager.connectTimeout,
            WorkerThreadManager.readTimeout,
            isForceTablet,
            isForceAsPhoneInList,
            false,
            true,
            pageKey,
            false,
            null,
            DeviceInfoUtils.toRequestConfig(deviceInfo.getConfig())
        )
    }

    fun setUseBigImageInListView(useBigImageInListView: Boolean): FeedConfig {
        this.useBigImageInListView = useBigImageInListView
        return this
    }

    fun setUseFullPageWebViewForRealContent(useFullPageWebViewForRealContent: Boolean): FeedConfig {
        useFullPageWebView = useFullPageWebViewForRealContent
        return this
    }

    /**
     * Interceptors are asked in insertion order and the first one that returns true stops the
     * loop; with none registered, or none matching, the WebView loads the URL itself.
     */
    fun shouldOverrideUrlLoading(webview: WebView?, uri: Uri?): Boolean {
        for (interceptor in webViewUrlInterceptors) {
            if (interceptor.intercept(webview, uri)) {
                return true
            }
        }
        return false
    }

    /**
     * A new key is built on each call; when nothing is stored, its supplier uses the subclass's
     * getPreference() or a default NewspaperPreference, and the type token lets Gson restore the
     * generic type.
     */
    fun createPreferenceStorage(): CacheKey<NewspaperPreference> {
        return CacheKey<NewspaperPreference>(
            NewspaperPreference::class.java,
            pref_newspaper_preference,
            -1L,
            { getPreference() ?: NewspaperPreference() },
            PreferenceTypeToken()
        )
    }

    /**
     * Any load failure, including a missing value, is logged, and a default preference is written
     * so the next load finds a stored value.
     */
    fun loadOrCreatePreference(): NewspaperPreference {
        var preference: NewspaperPreference
        try {
            preference = loadPreference()
        } catch (e: Exception) {
            e.printStackTrace()
            preference = NewspaperPreference()
            savePreference(preference)
        }
        return preference
    }

    /**
     * Feed id "world" gives the key "world_newspaper_preference", and onPreferenceChanged compares
     * against this same string.
     */
    val pref_newspaper_preference: String
        get() {
            if (feedId == null) {
                throw RuntimeException("Should not call getSaveKeyString before setting up id")
            }
            return feedId + "_newspaper_preference"
        }


    enum class InitStatus {
        unknown, running, finished
    }


    /**
     * A subclass is needed so that TypeToken can capture NewspaperPreference as its type argument
     * at runtime.
     */
    private class PreferenceTypeToken : TypeToken<NewspaperPreference>()

    /**
     * The default returns the unit unchanged, with the flag set to false and DONT_RENDER, so feeds
     * that do not override it render nothing.
     */
    open fun parseFeedUnit(
        responseText: String,
        newsUnit: NewsUnit,
        parsingConfig: ParsingConfigPro
    ): ParseNewsResponse {
        return ParseNewsResponse(
            false, newsUnit, RenderInstruction.DONT_RENDER
        )
    }


    /**
     * onFeedReady receives feedInitiated on the main thread; returning true from isDone afterwards
     * detaches the callback.
     */
    interface FeedCallback {
        fun onFeedReady(feedReady: Boolean)

        fun isDone(): Boolean
    }

    companion object {
        // Runs the initiation unless already done (or forced), then notifies the callback on the main thread.
        private fun runFeedInitiation(force: Boolean, feedConfig: FeedConfig, context: Context?) {
            // force re-runs initiation even after success, but a run already in progress is never
            // joined or started again.
            if ((force || !feedConfig.feedInitiated) && feedConfig.initiationStatus != InitStatus.running) {
                feedConfig.setInitiationStatus(InitStatus.running)
                try {
                    // Only a true result marks the run finished; a false result or an exception
                    // leaves running, which the finally block resets to unknown so that a later
                    // call can retry.
                    if (feedConfig.performInitiation(force, context)) {
                        feedConfig.setInitiationStatus(InitStatus.finished)
                    }
                } finally {
                    if (feedConfig.initiationStatus == InitStatus.running) {
                        feedConfig.setInitiationStatus(InitStatus.unknown)
                    }
                }
            }
            // The callback is posted on every call, even when initiation was skipped, so a
            // callback set later still receives the current feedInitiated value. It is dropped
            // once isDone() returns true.
            WorkerThreadManager.mainHandler.post {
                if (feedConfig.callback != null) {
                    feedConfig.callback!!.onFeedReady(feedConfig.feedInitiated)
                    if (feedConfig.callback!!.isDone()) {
                        feedConfig.setCallback(null)
                    }
                }
            }
        }

        private fun onPreferenceChanged(
            feedConfig: FeedConfig,
            preferences: SharedPreferences?,
            key: String?
        ) {
            // Every FeedConfig registers on the same preferences, so each one filters by its own
            // key and ignores changes to other feeds.
            if (key == feedConfig.pref_newspaper_preference) {
                feedConfig.preferenceMutableLiveData.setValue(feedConfig.loadPreference())
            }
        }
    }

    /**
     * This init block comes after all property initializers, so the listener field is already set
     * when it is registered.
     */
    init {
        PreferenceStore.getInstance().getPrefs().registerOnSharedPreferenceChangeListener(
            preferenceChangeListener
        )
    }

}
