/*
 * Defines a source whose list comes from an RSS feed and whose articles are extracted from their
 * pages. parseFeedUnit takes the first entry-content element, cleans it and strips social and
 * comment widgets. The remaining HTML is then shown as text, not in a web view. If no such element
 * exists, the unit is returned unchanged for best-effort web view rendering. The source also
 * forces links to open in a custom tab.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import app.language.LocaleUtils.LanguageOption
import newsfeed.FeedConfig
import org.jsoup.Jsoup
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.HtmlUtils
import app.rss.RssParser

object LocalPressNewspaper {


    @JvmStatic
    val source: FeedConfig = object : FeedConfig("Local_Press", RenderInstruction.WEBVIEW) {

        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            return RssParser.parseFeed(responseText)
        }

        override fun getPreference(): NewspaperPreference {
            return NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.NO_IMAGE.ordinal)
        }
        override fun parseFeedUnit(responseText: String, newsUnit: NewsUnit, parsingConfig: ParsingConfigPro): ParseNewsResponse {
            // Takes the first element whose class attribute contains "entry-content"; first()
            // returns null when there is none.
            val content_element = Jsoup.parse(responseText).getElementsByAttributeValueContaining("class","entry-content").first()
            if (content_element != null) {
                // Cleaning runs before the widget removals below, which then strip share, comment
                // and container blocks from the cleaned element.
                HtmlUtils.clean(content_element, newsUnit)
                content_element.getElementsByAttributeValueContaining("class","fb-social-plugin").remove()
                content_element.getElementsByAttributeValueContaining("class","sam-container").remove()
                content_element.getElementsByAttributeValueContaining("class","fb-comments").remove()
                content_element.getElementsByAttributeValueContaining("class","fb-addtoany_share_save_container").remove()
                content_element.getElementsByTag("fb:comments-count").remove()

                newsUnit.setRealContent(content_element.toString())
                // This overrides the config's WEBVIEW default with HTML-to-text-view rendering for
                // extracted content.
                return ParseNewsResponse(true, newsUnit, RenderInstruction.HTML_STR_TO_TEXT_VIEW)
            }
            // Unlike the other sources' fallbacks, this one does not set the raw page as the real
            // content.
            return ParseNewsResponse(false, newsUnit, RenderInstruction.WEBVIEW_BEST_EFFORT)
        }

    }
        .setNameId(R.string.local_press)
        .setDrawableId(R.drawable.local_press_logo)
        .setBaseUrl("http://www.localpresshk.com")
        .addLanguageReps(LanguageOption.chinese)
        .setNewspaperCategories(
            listOf(
                NewspaperCategory(
                    "http://feeds.feedburner.com/localpresshk/RDLE",
                    "新聞",
                    "news",
                    "Local_Press"
                )
    )
)
        .setForceOpenCustomTab(true)


}
