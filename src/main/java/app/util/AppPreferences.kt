/*
 * Declares a fixed set of CacheKey descriptors, each pairing a storage key string with a value
 * class, a validity duration, an optional default supplier and, for most, a Gson TypeToken that
 * carries the full generic type. The get functions hand out the descriptors themselves rather than
 * stored values, so reading and writing happen through CacheKey. Keys declared with a null
 * TypeToken are also registered, as they initialize, into the public entries list as FeedListener
 * objects tagged with a LegacyType and a default, in declaration order.
 */
package app.util

import com.google.gson.reflect.TypeToken
import ff.gg.news.core.model.CommonConfig
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.UserEntity

/**
 * Descriptors stay private and are reached through the get functions, while entries stays public
 * so the registered legacy keys can be iterated from outside.
 */
@Suppress("MemberVisibilityCanBePrivate")
object AppPreferences {

    // region GSON Keys

    private val userEntityPref = CacheKey(
        fClass = UserEntity::class.java,
        prefKey = "userEntity",
        validDuration = -1,
        defaultValue = null,
        typeToken = object : TypeToken<UserEntity>() {}
    )

    /**
     * As with the user entity, no default supplier is passed here; keys that need a fallback pass
     * a lambda instead.
     */
    private val userAccessTokenPref = CacheKey(
        fClass = String::class.java,
        prefKey = "userAccessToken",
        validDuration = -1,
        defaultValue = null,
        typeToken = object : TypeToken<String>() {}
    )

    /**
     * Boolean::class.javaObjectType yields the boxed java.lang.Boolean class, whereas
     * Boolean::class.java would be the primitive boolean class, which does not match the boxed
     * Boolean the TypeToken describes.
     */
    private val clonedDataPref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "cloned_data_from_my_pref_manager",
        validDuration = -1,
        defaultValue = null,
        typeToken = object : TypeToken<Boolean>() {}
    )

    /**
     * 1000L * 60 * 60 * 3 is 10,800,000, three hours in the same millisecond unit as the 24-hour
     * lists; besides those lists this is the only key with a positive duration. The default is a
     * lambda, so a CommonConfig is built only when the lambda is called.
     */
    private val commonConfigPref = CacheKey(
        fClass = CommonConfig::class.java,
        prefKey = "commonConfig",
        validDuration = 1000L * 60 * 60 * 3,
        defaultValue = { CommonConfig() },
        typeToken = object : TypeToken<CommonConfig>() {}
    )

    private val newsNotificationPref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "enableNewsNotification",
        validDuration = -1,
        defaultValue = { true },
        typeToken = object : TypeToken<Boolean>() {}
    )

    private val smartNewsSharePref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "enableSmartNewsShare",
        validDuration = -1,
        defaultValue = { true },
        typeToken = object : TypeToken<Boolean>() {}
    )

    private val newsShareStructurePref = CacheKey(
        fClass = String::class.java,
        prefKey = "newsShareStructure",
        validDuration = -1,
        defaultValue = { "default" },
        typeToken = object : TypeToken<String>() {}
    )

    /**
     * Erasure makes List::class.java the same for every element type, so this cast is unchecked
     * and only the TypeToken keeps the FFNewspaper element type Gson needs to rebuild the list;
     * the five list keys differ only in prefKey.
     */
    private val newspaperListResponsePref = CacheKey(
        fClass = List::class.java as Class<List<FFNewspaper>>,
        prefKey = "newspaperListResponse",
        validDuration = 1000 * 60 * 60 * 24L,   // 24 horas
        defaultValue = null,
        typeToken = object : TypeToken<List<FFNewspaper>>() {}
    )

    private val onlineNewspaperListPref = CacheKey(
        fClass = List::class.java as Class<List<FFNewspaper>>,
        prefKey = "onlineNewspaperList",
        validDuration = 1000 * 60 * 60 * 24L,   // 24 horas
        defaultValue = null,
        typeToken = object : TypeToken<List<FFNewspaper>>() {}
    )

    private val mainNewspaperListPref = CacheKey(
        fClass = List::class.java as Class<List<FFNewspaper>>,
        prefKey = "mainNewspaperList",
        validDuration = 1000 * 60 * 60 * 24L,   // 24 horas
        defaultValue = null,
        typeToken = object : TypeToken<List<FFNewspaper>>() {}
    )

    private val otherNewspaperListPref = CacheKey(
        fClass = List::class.java as Class<List<FFNewspaper>>,
        prefKey = "otherNewspaperList",
        validDuration = 1000 * 60 * 60 * 24L,   // 24 horas
        defaultValue = null,
        typeToken = object : TypeToken<List<FFNewspaper>>() {}
    )

    private val allNewspaperListPref = CacheKey(
        fClass = List::class.java as Class<List<FFNewspaper>>,
        prefKey = "allNewspaperList",
        validDuration = 1000 * 60 * 60 * 24L,   // 24 horas
        defaultValue = null,
        typeToken = object : TypeToken<List<FFNewspaper>>() {}
    )

    private val subscribedRalbeNixPref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "subscribedRalbeNixChannel",
        validDuration = -1,
        defaultValue = { false },
        typeToken = object : TypeToken<Boolean>() {}
    )

    private val askedRalbeNixPref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "hasAskedIfUserWantToSubscribeRalbeNixChannel",
        validDuration = -1,
        defaultValue = { false },
        typeToken = object : TypeToken<Boolean>() {}
    )

    /**
     * Although it shares the key_ prefix with the legacy keys, this key has a TypeToken and is not
     * added to entries.
     */
    private val showImagePref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "key_show_image_in_news_detail_page",
        validDuration = -1,
        defaultValue = { true },
        typeToken = object : TypeToken<Boolean>() {}
    )

    // endregion

    // region Legacy Keys

    val entries: MutableList<FeedListener> = mutableListOf<FeedListener>()

    /**
     * entries must stay declared above this key: object properties initialize top to bottom, and
     * otherwise this also block would add to a list that is still null. The FeedListener default
     * repeats the CacheKey default and must be changed along with it.
     */
    private val keepRecordPref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "iskeepingrecord",
        validDuration = -1,
        defaultValue = { true },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.Boolean, true)) }

    private val newspaperOrderPref = CacheKey(
        fClass = String::class.java,
        prefKey = "key_newspaper_order_string",
        validDuration = -1,
        defaultValue = { "" },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.String, "")) }

    private val nightModePref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "keynightmode",
        validDuration = -1,
        defaultValue = { false },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.Boolean, false)) }

    /**
     * Int::class.javaObjectType matches LegacyType.Int and the 16 passed to FeedListener; for each
     * legacy key the class, the LegacyType tag and the default's type must agree.
     */
    private val contentTextSizePref = CacheKey(
        fClass = Int::class.javaObjectType,
        prefKey = "keycontenttextsize",
        validDuration = -1,
        defaultValue = { 16 },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.Int, 16)) }

    private val lineSpacingPref = CacheKey(
        fClass = Int::class.javaObjectType,
        prefKey = "keylinespacing",
        validDuration = -1,
        defaultValue = { 20 },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.Int, 20)) }

    private val notificationPref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "key_notification",
        validDuration = -1,
        defaultValue = { true },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.Boolean, true)) }

    private val notificationSoundPref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "key_notification_sound",
        validDuration = -1,
        defaultValue = { true },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.Boolean, true)) }

    private val firstTimePref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "key_is_first_time",
        validDuration = -1,
        defaultValue = { true },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.Boolean, true)) }

    private val chosenLanguagePref = CacheKey(
        fClass = String::class.java,
        prefKey = "key_chosen_language",
        validDuration = -1,
        defaultValue = { "" },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.String, "")) }

    private val disableVideoAdPref = CacheKey(
        fClass = Boolean::class.javaObjectType,
        prefKey = "key_disable_video_ad",
        validDuration = -1,
        defaultValue = { false },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.Boolean, false)) }

    private val usageCountPref = CacheKey(
        fClass = Int::class.javaObjectType,
        prefKey = "key_how_many_times_this_app_is_used",
        validDuration = -1,
        defaultValue = { 0 },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.Int, 0)) }

    /**
     * This is the only Long legacy key, so its default is written 0L; a plain 0 would be an Int
     * and would not match LegacyType.Long or the Long class.
     */
    private val contentViewCountPref = CacheKey(
        fClass = Long::class.javaObjectType,
        prefKey = "KEY_REAL_CONTENT_VIEW_PAGER_NEWS_ITEM_COUNT",
        validDuration = -1,
        defaultValue = { 0L },
        typeToken = null
    ).also { entries.add(FeedListener(it, LegacyType.Long, 0L)) }

    // endregion

    fun getAllNewspaperList() = allNewspaperListPref
    /**
     * Each getter returns the CacheKey itself. Five legacy keys (notification, notification sound,
     * disable video ad, usage count, content view count) have no getter and can be reached from
     * outside only through entries.
     */
    fun getChosenLanguage() = chosenLanguagePref
    fun getClonedData() = clonedDataPref
    fun getCommonConfig() = commonConfigPref
    fun getContentTextSize() = contentTextSizePref
    fun getNewsNotification() = newsNotificationPref
    fun getSmartNewsShare() = smartNewsSharePref
    fun getAskedRalbeNix() = askedRalbeNixPref
    fun getKeepRecord() = keepRecordPref
    fun getLineSpacing() = lineSpacingPref
    fun getMainNewspaperList() = mainNewspaperListPref
    fun getNewspaperListResponse() = newspaperListResponsePref
    fun getNewspaperOrder() = newspaperOrderPref
    fun getNewsShareStructure() = newsShareStructurePref
    fun getNightMode() = nightModePref
    fun getFirstTime() = firstTimePref
    fun getOnlineNewspaperList() = onlineNewspaperListPref
    fun getOtherNewspaperList() = otherNewspaperListPref
    fun getShowImage() = showImagePref
    fun getSubscribedRalbeNix() = subscribedRalbeNixPref
    fun getAccessToken() = userAccessTokenPref
    fun getUserEntity() = userEntityPref

}
