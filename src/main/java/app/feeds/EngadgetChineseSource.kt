/*
 * Builds the feed configuration for the Chinese Engadget source: the list is one RSS category
 * passed straight to RssParser, and each article page is cut down to its post container. The
 * chained setters after the object body set the name, logo, base URL, language and category on the
 * same instance that is assigned to the top-level val.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import app.language.LocaleUtils
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.HtmlUtils
import app.rss.RssParser
import logging.Logger
import newsfeed.FeedConfig
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

val engadgetChineseSource: FeedConfig = object : FeedConfig("Engadget_Zh", RenderInstruction.WEBVIEW) {
    public override fun getPreference(): NewspaperPreference =
        NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.BIG_IMAGE.ordinal)

    public override fun parseFeed(
        responseText: String,
        parsingFeedConfig: ParsingFeedConfig
    ): ParseFeedResponse {
        return RssParser.parseFeed(responseText)
    }

    public override fun parseFeedUnit(
        responseText: String,
        newsUnit: NewsUnit,
        parsingConfig: ParsingConfigPro
    ): ParseNewsResponse {
        val doc = Jsoup.parse(responseText)
        // Takes the first element whose data-testid attribute is PostContentContainer. The result
        // is null when the page has none, and that selects the fallback branch below.
        val postContain: Element? = doc.getElementsByAttributeValue("data-testid", "PostContentContainer").first()
        Logger.debug("post Container " + postContain)
        if (postContain != null) {
            // Cleaning runs on the container before wrapping, so the wrapped HTML holds the
            // cleaned tree.
            HtmlUtils.clean(postContain, newsUnit)
            val html = HtmlUtils.wrapHtmlElements(false, postContain)
            // setRealContent returns the unit, so it is passed on directly. Success asks for
            // WEBVIEW_BEST_EFFORT rather than the WEBVIEW given to the constructor.
            return ParseNewsResponse(true, newsUnit.setRealContent(html), RenderInstruction.WEBVIEW_BEST_EFFORT)
        } else {
            // Without the container, the whole raw page becomes the content, and the result is
            // reported as unsuccessful with plain WEBVIEW.
            newsUnit.setRealContent(responseText)
            return ParseNewsResponse(false, newsUnit, RenderInstruction.WEBVIEW)
        }
    }
}
    .setNameId(R.string.engadget_zh)
    .setBaseUrl("http://chinese.engadget.com/")
    .setDrawableId(R.drawable.engadget_chinese_logo)
    .addLanguageReps(LocaleUtils.LanguageOption.chinese)
    .setNewspaperCategories(
        listOf(NewspaperCategory("http://feeds.feedburner.com/engadget/GHLY", "Engadget", "engadget", "Engadget_Zh"))
    )
