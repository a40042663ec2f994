/*
 * Sets up a feed whose lists are RSS and whose articles are HTML pages shown in a web view. List
 * responses are passed straight to RssParser. Each article page is parsed with Jsoup and narrowed
 * to the main text container, then cleaned by HtmlUtils and wrapped as the unit's real content.
 * Network errors while loading a page are caught, so loading returns an empty HttpResponse instead
 * of null.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import integrity.IntegrityConfig
import app.language.LocaleUtils
import net.HttpClient
import response.HttpResponse
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.HtmlUtils
import app.rss.RssParser
import app.util.CategoryUtils
import newsfeed.FeedConfig
import org.jsoup.Jsoup
import java.io.IOException

object TruthMediaNewspaper {
    val truthMediaNewspaper = object : FeedConfig("Truth_Media_Hong_Kong", RenderInstruction.WEBVIEW) {

        // Passes null as the second fetch argument. On IOException, or if fetch yields null, a
        // fresh HttpResponse is returned, so callers never see null from this method.
        override fun loadFeedPageAsync(url: String?): HttpResponse? {
            var response: HttpResponse? = null
            try {
                response = HttpClient.getInstance()
                        .fetch(url, null)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return response ?: HttpResponse()
        }

        // Creates a new preference on each call, using the no-image list mode.
        override fun getPreference(): NewspaperPreference {
            return NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.NO_IMAGE.ordinal)
        }

        override fun parseFeedUnit(responseText: String, newsUnit: NewsUnit, parsingConfig: ParsingConfigPro): ParseNewsResponse {
            // When a URL is known, Jsoup uses it as the base URI, so relative links in the page
            // can be resolved against it; without one they stay relative.
            val doc = if (parsingConfig.url != null) Jsoup.parse(responseText, parsingConfig.url!!) else Jsoup.parse(responseText)

            // Class matching is by substring: a div with class "entry-content-wrap" containing one
            // with class "resize-box" matches. Only the first match is used.
            val content = doc.select("div[class*=entry-content] div[class*=resize]").first()
            if (content != null) {
                HtmlUtils.clean(content, newsUnit)
                newsUnit.setRealContent(HtmlUtils.wrapHtmlFragments(true, content.toString()))
                return ParseNewsResponse(true, newsUnit, RenderInstruction.WEBVIEW)
            } else {
                // Fallback when the entry-content wrapper is missing: the first resize container
                // anywhere in the page.
                val content2 = doc.select("div[class*=resize]").first()
                if (content2 != null) {
                    HtmlUtils.clean(content2, newsUnit)
                    newsUnit.setRealContent(HtmlUtils.wrapHtmlFragments(true, content2.toString()))
                    return ParseNewsResponse(true, newsUnit, RenderInstruction.WEBVIEW)
                } else {
                    // Neither container was found; the failure response asks for best-effort web
                    // view rendering instead of the cleaned fragment.
                    return ParseNewsResponse(false, newsUnit, RenderInstruction.WEBVIEW_BEST_EFFORT)
                }
            }
        }

        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            // List responses are standard RSS, parsed entirely by RssParser.
            return RssParser.parseFeed(responseText)
        }
    }.setNameId(R.string.truth_media_hong_kong).setDrawableId(R.drawable.truth_media_hong_kong).setBaseUrl("http://tmhk.org/")
            .addLanguageReps(LocaleUtils.LanguageOption.chinese).apply {
                // categories need the feed id of the config built above
                setNewspaperCategories(CategoryUtils.asList(
                    NewspaperCategory("http://tmhk.org/feed/","News", "news", feedId),
                    NewspaperCategory("http://tmhk.org/category/%E5%8D%B3%E6%99%82/feed", "即時", "now", feedId),
                    NewspaperCategory("http://tmhk.org/category/%E8%B2%A1%E7%B6%93/feed", "財經", "finance", feedId),
                    NewspaperCategory("http://tmhk.org/category/%E7%A4%BE%E6%9C%83/feed", "社會", "society", feedId),
                    NewspaperCategory("http://tmhk.org/category/%E7%94%9F%E6%B4%BB/feed", "生活", "lifestyle", feedId),
                    NewspaperCategory("http://tmhk.org/category/%E7%9B%B8%E9%9B%86/feed/", "相集", "gallery", feedId)))
            }.setIntegrityConfiguration(
                    IntegrityConfig().setWebViewInRealContent(true))
}
