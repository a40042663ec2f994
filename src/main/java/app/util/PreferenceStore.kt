/*
 * Wraps one private SharedPreferences file as a typed store with an in-memory mirror, keyed by
 * CacheKey objects that carry a storage key, value class, optional TypeToken, default supplier and
 * a separate meta key. Writes go through writeValue, which uses a typed put for Boolean, Int, Long
 * and Float, encodes every other type as Gson JSON, saves a fresh CacheMeta and stores the value
 * in memCache. Reads fall back from memory or prefs to the key's default, and a key whose decoding
 * throws is deleted. A change listener attached at construction reacts to night-mode and
 * news-notification keys, and the accessors below are thin views over specific AppPreferences
 * keys.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.reflect.TypeToken
import ff.gg.news.MyApplicationClass
import ff.gg.news.core.model.CommonConfig
import ff.gg.news.core.model.FFNewspaper
import gsontypes.ListStringTypeToken
import app.rating.AppPreferences as LegacyPreferences
import logging.Logger
import app.newsdata.JsonCacheManager
import app.newsdata.NewspaperRegistry
import newsfeed.FeedConfig

class PreferenceStore(
    application: Context,
    private val analytics: FirebaseAnalytics
) {
    private var prefs: SharedPreferences = application.getSharedPreferences("Scannow", Context.MODE_PRIVATE)
    /**
     * Filled by writeValue, cacheValue and readValue with cacheItToMem; nothing compares an entry
     * with prefs afterwards, so edits made directly on prefs stay unseen until the entry is
     * removed.
     */
    private val memCache = mutableMapOf<CacheKey<*>, Any>()
    private val gson = JsonCacheManager.getInstance().gson
    private var newspapers: List<FFNewspaper>? = null
    private var premiumState: Boolean? = null

   /**
    * Kept in a field because SharedPreferences holds registered listeners only weakly; an inline
    * lambda could be collected and stop firing.
    */
   private val prefListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences,
                                 s ->
       onPrefChanged(sharedPreferences, s)
   }

    init {
        Logger.debug("register key Change listener")
        prefs.registerOnSharedPreferenceChangeListener(
            prefListener

        )
    }

  private var cacheReady = true
  private var notificationEnabled = true
  /**
   * Calls the default supplier directly when the instance is built, ignoring any stored value;
   * "default" is used when there is no supplier or it returns null.
   */
  private var localeTag = AppPreferences.getNewsShareStructure().defaultFunction?.invoke() ?: "default"
  private var adsEnabled = true
  private var sessionActive = true
  private var commonConfigDefault = CommonConfig()
  private var textSizeSmall = 16
  private var textSizeLarge = 20
  private var showWelcome = true
  private var syncEnabled = true
  private var lastQuery = ""

    fun saveMeta(metaKey: String, cacheMeta: CacheMeta) {
        val json = gson.toJson(cacheMeta)
        prefs.edit().putString(metaKey, json).apply()
    }

    /**
     * Returns null when no meta was written or its JSON can't be parsed; on a parse failure the
     * bad entry is left in prefs.
     */
    fun loadMeta(metaKey: String) : CacheMeta? {
        val _executeResult = prefs.getString(metaKey, null)?: return null
        return try {
            gson.fromJson(_executeResult, CacheMetaType().type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A null value deletes the key instead of storing JSON null, so later reads fall back to the
     * key's default.
     */
    fun <T> putOrRemove(saveKey: CacheKey<T>, value: T?): T? {
          if(value == null) {
              removeAndGet(saveKey)
              return null
          }
        return writeValue(saveKey,value)
    }

    /**
     * A key with no readable meta counts as fresh.
     */
    fun isOutdated(saveKey: CacheKey<*>) : Boolean {
        return loadMeta(saveKey.metaKey)?.isOutdated(saveKey.outDateAfterMillis)?:false
    }
    @SuppressLint("ApplySharedPref")
    // Writes the value to the preferences, refreshes its meta entry and keeps it in memory
    fun <T> writeValue(saveKey: CacheKey<T>, value: T,commit: Boolean = false): T {
         // The branches match boxed classes, so a key whose type is Integer takes putInt, while a
         // key for a list is written as a JSON string.
         val edit = when(saveKey.type) {
             Boolean::class.javaObjectType -> prefs.edit().putBoolean(saveKey.key, value as Boolean)
             Int::class.javaObjectType -> prefs.edit().putInt(saveKey.key, value as Int)
             Long::class.javaObjectType -> prefs.edit().putLong(saveKey.key, value as Long)
             Float::class.javaObjectType -> prefs.edit().putFloat(saveKey.key,
                 value as Float
             )
             else -> prefs.edit().putString(saveKey.key, gson.toJson(value, saveKey.type))
         }

        // With commit the write blocks until it is on disk; otherwise apply queues it.
        if(commit) edit.commit() else edit.apply()


        // Every write restamps the meta that isOutdated measures against; this meta write always
        // uses apply, even when commit is true.
        saveMeta(saveKey.metaKey, CacheMeta())
        if(commit) {
            prefs.edit().commit()
        }

         memCache[saveKey] = value as Any
         return value
     }

    /**
     * Only the memory copy is dropped; the stored preference is still read back by the next
     * readValue.
     */
    fun <T> removeFromMemory(saveKey: CacheKey<T>) : T? {
        return memCache.remove(saveKey) as T?
    }
    fun <T> getValue(saveKey: CacheKey<T>) : T? {
        return readValue(saveKey = saveKey)
    }
     /**
      * Stores in memory only, without touching prefs, so the value lasts only as long as this
      * instance.
      */
     fun <T> cacheValue(saveKey: CacheKey<T>, value: T) : T {
         memCache[saveKey] = value as Any
         return value
     }

    // Falls back to the key's default when nothing is cached in memory
    fun <T> peekValue(saveKey: CacheKey<T>) : T? {
       // Never reads prefs, so a key stored on disk but not cached yields its default, or null
       // without one.
       val value = memCache[saveKey]
       return if (value == null && saveKey.defaultFunction != null) saveKey.defaultFunction.invoke() else value as T?
   }

    /**
     * A missing memory entry falls through to readValue, which caches the decoded value only when
     * cacheItToMem is set.
     */
    fun <T> loadValue( saveKey: CacheKey<T>, cacheItToMem: Boolean) : T? {
         val result = memCache[saveKey] as T?
         if(result != null) {
             return result
         }
        return readValue(saveKey , cacheItToMem)
     }

   /**
    * Staleness is ignored by default; only callers passing ignoreOutDate = false get null for
    * outdated keys.
    */
   fun <T> readValue( saveKey: CacheKey<T> , cacheItToMem: Boolean = false, ignoreOutDate: Boolean = true) : T? {
       try {
           if(!ignoreOutDate && isOutdated(saveKey)) {
               Logger.debug("Meta key for $saveKey is outDated so value is not return")
               return null
           }
        val output = when(saveKey.type) {
            // For the four primitive types an unset key gives the supplier's value or the zero of
            // the type (false, 0, 0L, 0f), so these branches never produce null.
            Boolean::class.javaObjectType -> prefs.getBoolean(saveKey.key, saveKey.defaultFunction?.invoke() as Boolean? ?: false)
            Int::class.javaObjectType -> prefs.getInt(saveKey.key, saveKey.defaultFunction?.invoke() as Int? ?: 0)
            Long::class.javaObjectType -> prefs.getLong(saveKey.key,saveKey.defaultFunction?.invoke() as Long? ?: 0L)
            Float::class.javaObjectType -> prefs.getFloat(saveKey.key, saveKey.defaultFunction?.invoke() as Float? ?: 0f)
            else ->  {
                // A missing string returns the default at once, skipping the memory cache even
                // when cacheItToMem is true.
                val executionResult =  prefs.getString(saveKey.key, null)
                if(executionResult == null) {
                    var defaultValue: T? = null
                    if(saveKey.defaultFunction != null) {
                        Logger.debug("Default Function invoked for ${saveKey.key}")
                        defaultValue = saveKey.defaultFunction.invoke()
                    }
                    return defaultValue
                }
                // Generic types such as lists need the TypeToken; with the raw class alone Gson
                // loses the element type to erasure.
                if(saveKey.typeToken != null) {
                    gson.fromJson(executionResult, saveKey.typeToken.type)
                } else {
                    gson.fromJson(executionResult, saveKey.type)
                }
            }
        }
           if(cacheItToMem) {
               cacheValue(saveKey , output as T)
           }
        return output as T
       } catch (e: Exception) {
           e.printStackTrace()
           // Any failure, such as malformed JSON or a value stored under another type, deletes the
           // key from memory and prefs, so the next read gets the default.
           Logger.error(e,"Force to remove save key: $saveKey")
           removeFromMemory(saveKey)
           prefs.edit().remove(saveKey.key).apply()
           return null
       }



    }
    /**
     * Returns the memory copy if present, else the stored or default value read just before
     * deletion; the meta entry is left in place.
     */
    fun <T> removeAndGet(saveKey: CacheKey<T>) : T? {
        var value = removeFromMemory(saveKey)
        value = value ?: getValue(saveKey)
        prefs.edit().remove(saveKey.key).apply()
       return value?: null
    }

    /**
     * All removals go into one edit applied once; meta entries are kept.
     */
    fun removeAll(saveKeys: List<CacheKey<*>>) {
        val  edit = prefs.edit()
        saveKeys.forEach {
           removeFromMemory(it)
           edit.remove(it.key)
        }
        edit.apply()
    }

    fun setnotificationEnabled(value: Boolean) {
        this.notificationEnabled = value
        writeValue(AppPreferences.getAskedRalbeNix(), value, false)

    }

   fun setnewspapers(value: List<FFNewspaper>?) {
       this.newspapers = value
       putOrRemove(AppPreferences.getNewspaperListResponse(), value)
    }

    /**
     * A named TypeToken subclass lets loadMeta recover the CacheMeta type at runtime.
     */
    private class CacheMetaType : TypeToken<CacheMeta>()

    /**
     * The !! throws whenever readValue returns null, as on its error path.
     */
    fun isOnboarded(): Boolean {
        return getValue(AppPreferences.getFirstTime())!!
    }

    /*  Booleans Type */

    val isNewsNotificationEnabled : Boolean
        get() = getValue(AppPreferences.getNewsNotification())!!

    /**
     * These views go through getValue without memory caching, so each access reads prefs.
     */
    val isSmartNewsShareEnabled : Boolean
        get() = getValue(AppPreferences.getSmartNewsShare())!!

    val isNotificationEnabled : Boolean
        get() = getValue(AppPreferences.getAskedRalbeNix())!!

    val isKeepingRecord: Boolean
        get() = getValue(AppPreferences.getKeepRecord())!!


    fun setpremiumState(value: Boolean?) {
        this.premiumState = value
        putOrRemove(AppPreferences.getSubscribedRalbeNix(), value)
    }

    /**
     * Reads prefs rather than the premiumState field, which only mirrors the last value passed to
     * setpremiumState.
     */
    fun getPremiumState() : Boolean? {
        return getValue(AppPreferences.getSubscribedRalbeNix())
    }
    /*  Strings Type */

    fun getLanguage(): String {
        // The raw string is read only so the debug log can show it beside the decoded value.
        val _prefs = prefs.getString(AppPreferences.getChosenLanguage().key, null)

        val value = getValue(AppPreferences.getChosenLanguage())!!
        Logger.debug("chosen language rawValue: $_prefs output Value: $value")
        return value
    }

    /*  Numeric Type */

    fun getTextSize() : Int {
        return getValue(AppPreferences.getContentTextSize())!!
    }

    val refreshInterval: Int
        get() = getValue(AppPreferences.getLineSpacing())!!

    /**
     * Fires for every key changed in this preferences file, meta keys and this class's own writes
     * included; only two keys trigger work.
     */
    private fun onPrefChanged(prefs: SharedPreferences?, key: String?) {
        Logger.debug("onKeyChange Listener key: $key")
        if(key == AppPreferences.getNightMode().key) {
            // Comparing with true treats a null read as off.
            ThemeManager.applyTheme(getValue(AppPreferences.getNightMode()) == true)
        } else if(key == AppPreferences.getNewsNotification().key) {
            // Stores the inverse as a string: enabling notifications sets "false", disabling sets
            // "true".
            val turnOn = getValue(AppPreferences.getNewsNotification()) == true
            analytics.setUserProperty(
                if(turnOn) PrefKey.DISABLED_NEWS_NOTIFICATION.value else PrefKey.DISABLED_NEWS_NOTIFICATION.value,
                if(turnOn) "false" else "true"
            )
        }

    }

    /**
     * The ids are JSON-encoded here, so the stored value is that text; loadNewspapers decodes it
     * back into a list.
     */
    fun saveNewspaperIds(value: List<FeedConfig>) {
        writeValue(AppPreferences.getNewspaperOrder(), gson.toJson(value.map { newspaper -> newspaper.feedId }), false)
    }


    /**
     * With duplicate ids the last newspaper wins; a null list gives an empty map.
     */
    fun getNewspapersById(): Map<String, FFNewspaper> {
        return getAllNewspapers()?.associateBy { it.id } ?: emptyMap()
    }

    /**
     * These list readers cache in memory, but readValue still reads prefs on every call; only
     * loadValue returns the cached copy.
     */
    fun getFavoriteNewspapers(): List<FFNewspaper>? {

        return readValue(AppPreferences.getMainNewspaperList(), cacheItToMem = true)
    }

    fun getAllNewspapers(): List<FFNewspaper>? {
        return readValue(AppPreferences.getAllNewspaperList(), cacheItToMem = true)
    }

    /**
     * Unknown ids are skipped, keeping saved order: stored ["a","x","b"] with no "x" registered
     * yields the configs for a and b.
     */
    fun loadNewspapers(): List<FeedConfig> {
        val value: List<String> = gson.fromJson(getValue(AppPreferences.getNewspaperOrder()), ListStringTypeToken().type)
        val list: MutableList<FeedConfig> = arrayListOf()
        value.forEach {
            val config : FeedConfig = NewspaperRegistry.getInstance().newspapers[it] ?: return@forEach
            list.add(config)
        }
        return list
    }

    fun getLocaleTag(): String  {
        val tag = getValue(AppPreferences.getNewsShareStructure())
        return tag!!
    }

    /**
     * Writes made through the returned object bypass memCache and meta.
     */
    fun getPrefs() : SharedPreferences {
        return prefs
    }

    fun getRecentNewspapers(): List<FFNewspaper>? {
      return readValue(AppPreferences.getOtherNewspaperList(), cacheItToMem = true)
    }

    // Copies the legacy preferences once, then marks the copy as done
    fun migrateLegacyPrefs() {
        val legacyPref = LegacyPreferences.getInstance()
        // The done flag is written only after every entry is copied, so a failure midway leaves it
        // unset and migration reruns.
        if (getValue(AppPreferences.getClonedData()) == true) {
            return
        }

        Logger.debug("cloneDataFromMyPrefManager")
        Logger.debug("All Legacy Keys ${AppPreferences.entries}")
        Logger.debug("MyPrefManager getValue: ${legacyPref.preferences.getInt("keycontenttextsize", -1)}")
        val legacyPreferences: SharedPreferences = legacyPref.preferences
        // Each entry's LegacyType picks the getter, with the entry's default used when the old
        // file lacks the key.
        for(oldEntity in AppPreferences.entries) {
            when(oldEntity.type) {
                LegacyType.Boolean ->  writeValue(oldEntity.data as CacheKey<Boolean>, legacyPreferences.getBoolean(oldEntity.data.key, oldEntity.default as Boolean),false)
                LegacyType.Int -> writeValue(oldEntity.data as CacheKey<Int>, legacyPreferences.getInt(oldEntity.data.key, oldEntity.default as Int),false)
                LegacyType.String -> writeValue(oldEntity.data as CacheKey<String>, legacyPreferences.getString(oldEntity.data.key, oldEntity.default as String)!!,false)
                LegacyType.Long -> writeValue(oldEntity.data as CacheKey<Long>, legacyPreferences.getLong(oldEntity.data.key, oldEntity.default as Long),false)
            }
        }
        // This second pass only logs each migrated value as read back from the new store.
        for(oldEntity in AppPreferences.entries) {
            Logger.debug("Log Key: $oldEntity value: ${getValue(oldEntity.data).toString()}")
        }
        writeValue(AppPreferences.getClonedData(), true, false)
    }

    val commonConfig: CommonConfig
        get() = getValue(AppPreferences.getCommonConfig())!!
    val savedNewspapers: List<FFNewspaper>?
        get() = getValue(AppPreferences.getNewspaperListResponse())

    fun getOnlineNewspapers(): List<FFNewspaper>? {
        return readValue(AppPreferences.getOnlineNewspaperList(), cacheItToMem = true)
    }


    companion object {
    /**
     * Returns the store held by the application's component instead of building one.
     */
    fun getInstance() : PreferenceStore {
        return MyApplicationClass.getInstance()
                .appComponent
                .preferenceStore
    }

    }


}
