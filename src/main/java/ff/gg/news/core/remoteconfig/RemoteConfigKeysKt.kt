/*
 * Defines typed keys, each pairing a Remote Config name with its config and result types.
 */
@file:JvmName("RemoteConfigKeysKt")

package ff.gg.news.core.remoteconfig

import com.google.gson.reflect.TypeToken

import ff.gg.news.core.remoteconfig.parameter.ShowAdsInsideMediaInNewsContentPageParameter

/**
 * Unit as the extra parameter means the config carries no payload.
 */
val RCK_SOFT_ATTRACT_SHARE_NEWS = makeAKey<
        RemoteActionConfig<Unit>,
        RemoteActionResult>(
    "remote_action_soft_attract_share_news"
)

val RCK_SHOW_ADS_INSIDE_MEDIA_IN_NEWS_CONTENT_PAGE = makeAKey<
        RemoteActionConfig<ShowAdsInsideMediaInNewsContentPageParameter>,
        RemoteActionResult>(
    "show_ads_inside_media_in_news_content_page"
)

/**
 * Reified types let the anonymous TypeToken subclasses capture the full generic types, which Gson
 * needs at runtime.
 */
inline fun <reified CONFIG, reified RESULT>
        makeAKey(key: String): RemoteConfigKey<CONFIG, RESULT> = RemoteConfigKey(
    key = key,
    configTypeToken = object : TypeToken<CONFIG>() {},
    resultTypeToken = object : TypeToken<RESULT>() {},
)
