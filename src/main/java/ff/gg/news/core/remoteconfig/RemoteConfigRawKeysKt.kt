/*
 * Holds plain Remote Config parameter names for ad settings; unlike RemoteConfigKey, they carry no
 * attached config or result types.
 */
@file:JvmName("RemoteConfigRawKeysKt")

package ff.gg.news.core.remoteconfig

const val USE_APP_LOVIN = "use_app_lovin"
const val MINIMUM_NEWS_FEED_AD_REFRESH_INTERVAL_FOR_SCROLL_IN_MILLIS =
    "minimum_news_feed_ad_refresh_interval_for_scroll_in_millis"
const val CONTENT_FEED_NATIVE_AD_PROBABILITY = "content_feed_native_ad_probability"
const val MULTIPLE_RECT_BANNER_IN_NEWS_CONTENT = "multiple_rect_banner_in_news_content"
