/*
 * Configures a single-category RSS source shown in a WebView. Feed lists go to RssParser, and each
 * article page is cut down to its first article element, cleaned by HtmlUtils, wrapped as HTML and
 * reported as WEBVIEW_BEST_EFFORT. A page without one keeps its raw text under plain WEBVIEW, and
 * both article paths report success.
 */
package app.feeds

import app.language.LocaleUtils
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.HtmlUtils
import app.rss.RssParser
import app.util.CategoryUtils
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import newsfeed.FeedConfig
import org.jsoup.Jsoup

object Post852Newspaper {

    val newspaper: FeedConfig = object : FeedConfig("852news", RenderInstruction.WEBVIEW) {
        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            // Seven positional boolean flags whose meaning is defined by RssParser.parseFeed;
            // parsingFeedConfig is not passed on.
            return RssParser.parseFeed(responseText, false, false, true, false, false, true, false)
        }

        override fun parseFeedUnit(responseText: String, newsUnit: NewsUnit, parsingConfig: ParsingConfigPro): ParseNewsResponse {
            return Jsoup.parse(responseText).getElementsByTag("article").first()?.let {
                HtmlUtils.clean(it, newsUnit)
                newsUnit.setRealContent(HtmlUtils.wrapHtmlElements(false, it))

                ParseNewsResponse(
                    true, newsUnit, RenderInstruction.WEBVIEW_BEST_EFFORT
                )
            } ?: ParseNewsResponse(true, newsUnit.setRealContent(responseText), RenderInstruction.WEBVIEW)
        }
    }.apply {
        nameId = R.string.news_852_post
        drawableId = R.drawable.eightfivetwolog
        baseUrl = "http://www.post852.com"
        addLanguageReps(LocaleUtils.LanguageOption.chinese)

        newspaperCategories = CategoryUtils.singletonList(
            NewspaperCategory(
                "http://feeds.feedburner.com/post852/post852",
                "852郵報", "852news", "852news"
            )
        )
    }
}
