package app.news

<<<<<<< HEAD
import util.NotificationType

/** The "type" in a news deep link's extras: the form the news unit travels in. */
object NewsUnitType {
    /** A news message spread over the extras themselves. */
    val BUNDLED_NEWS_UNIT = NotificationType.newsMessageType()
    /** A NewsUnit parcelable under "news_unit". */
    const val PARCELED_NEWS_UNIT = "parceledNewsUnit"
    /** An FFNewsUnit parcelable under "ff_news_unit". */
    val FF_NEWS_UNIT = NotificationType.newsUnitType()
=======
/**
 * The "type" extra of a deep link's arguments: how the article to open travels in the bundle.
 */
object NewsUnitType {
    /** A NewsUnit written field by field into the bundle (NewsUnit.fromBundle reads it). */
    const val BUNDLED_NEWS_UNIT = "bundled_news_unit"
    /** A NewsUnit parcelled under "news_unit". */
    const val PARCELED_NEWS_UNIT = "parceled_news_unit"
    /** A backend FFNewsUnit parcelled under "ff_news_unit". */
    const val FF_NEWS_UNIT = "ff_news_unit"
>>>>>>> article
}
