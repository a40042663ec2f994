package app.news

import util.NotificationType

/** The "type" in a news deep link's extras: the form the news unit travels in. */
object NewsUnitType {
    /** A news message spread over the extras themselves. */
    val BUNDLED_NEWS_UNIT = NotificationType.newsMessageType()
    /** A NewsUnit parcelable under "news_unit". */
    const val PARCELED_NEWS_UNIT = "parceledNewsUnit"
    /** An FFNewsUnit parcelable under "ff_news_unit". */
    val FF_NEWS_UNIT = NotificationType.newsUnitType()
}
