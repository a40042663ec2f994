package app.util

/** Analytics event names; the logged name is the lower-cased entry name. */
enum class AnalyticsEvent {
    AD_CLICK, BOOKMARK_NEWS, CHANGE_FEED_STRUCTURE, FAILURE, MARK_SIX_NOTIFICATION_OPENED,
    MARK_SIX_NOTIFICATION_RECEIVED, NEWS_NOTIFICATION_MESSAGE_OPENED, NEWS_NOTIFICATION_MESSAGE_RECEIVED,
    OPEN_NEWS_IN_WEB, SAVE_NEWS_CATEGORY;
    val value = name.lowercase()
}

/** Analytics event parameter names. */
enum class AnalyticsParam {
    AUTHOR, FUTURE_OR_NOT, ITEM_CATEGORY_ID, ITEM_NEWSPAPER_CATEGORY_ID, MARK_SIX_EVENT_ID, MEDIATION,
    NEWSPAPER_ID, NEWS_MESSAGE_ID, NEWS_TITLE, NEWS_UNIT_ID, NOTIFICATION_CONTENT, NOTIFICATION_TITLE, TYPE;
    val value = name.lowercase()
}

/** Item ids logged with the failure event. */
enum class AnalyticsItem {
    CRITICAL_AUTH_ERRORS, FAIL_TO_RENEW_TOKEN;
    val value = name.lowercase()
}
