/*
 * Sets up an English-language RSS feed over a long fixed list of category feeds, shown without
 * images and rendered in a web view by default. parseFeed runs RssParser, then drops units whose
 * link contains the video-host string checked below, and keeps the rest of the parsed response.
 * parseFeedUnit takes the first article element of a page, strips players and forms, then cleans
 * and wraps it as HTML. The integrity config says descriptions and full content are in the feed,
 * and marks realContent for a web view.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import integrity.IntegrityConfig
import app.language.LocaleUtils
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.HtmlUtils
import app.rss.RssParser
import newsfeed.FeedConfig
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

object CnbcNewsSource {
    /**
     * WEBVIEW is the feed's default render instruction, the same one a successful parseFeedUnit
     * returns.
     */
    val source: FeedConfig = object : FeedConfig("CNBC", RenderInstruction.WEBVIEW) {
        // No-image list display, stored by its ordinal; getPreference returns this same instance
        // each time.
        private val preference = NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.NO_IMAGE.ordinal)

        init {
            nameId = R.string.cnbc
            drawableId = R.drawable.cnbc_hdr_logo2_green
            baseUrl = "http://www.cnbc.com/"
            addLanguageReps(LocaleUtils.LanguageOption.english)
        }

        override fun getPreference(): NewspaperPreference {
            return preference
        }

        // Keeps units with a null link, and drops only those whose non-null link contains the
        // video string. Example: three parsed units, one with a video link and one with no link,
        // give two units. copy keeps every other field of the parser's response, such as its
        // success flag.
        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            val rawResponse = RssParser.parseFeed(responseText)
            val newsUnits = ArrayList<NewsUnit>()
            // Video entries are left out of the feed
            for (newsUnit in rawResponse.newsUnits) {
                if (if (newsUnit.link != null) {
                        !newsUnit.link!!.contains("video.cnbc.com")
                    } else {
                        true
                    }
                ) {
                    newsUnits.add(newsUnit)
                }
            }
            return rawResponse.copy(newsUnits = newsUnits)
        }

        override fun parseFeedUnit(
            responseText: String,
            newsUnit: NewsUnit,
            parsingConfig: ParsingConfigPro
        ): ParseNewsResponse {
            val document = Jsoup.parse(responseText)
            if (document != null) {
                // Only the first article element is used; any later ones are ignored.
                val article0List = document.getElementsByTag("article")
                if (article0List.size > 0) {
                    val article0 = article0List[0] as Element
                    // Inline players and forms are removed before cleaning, so neither reaches
                    // realContent.
                    article0.getElementsByAttributeValue("class", "inline-player").remove()
                    article0.getElementsByTag("form").remove()
                    HtmlUtils.clean(article0, newsUnit)
                    // article0List[0] is the same element already stripped and cleaned, so the
                    // wrapped HTML includes those changes.
                    newsUnit.realContent = HtmlUtils.wrapHtmlElements(true, article0List[0] as Element)
                    return ParseNewsResponse(true, newsUnit, RenderInstruction.WEBVIEW)
                }
            }
            // Pages without an article element fail with WEBVIEW_BEST_EFFORT instead of WEBVIEW,
            // and realContent is left as it was.
            return ParseNewsResponse(false, newsUnit, RenderInstruction.WEBVIEW_BEST_EFFORT)
        }
    }.also { feed ->
        feed.newspaperCategories = mutableListOf(
            *arrayOf(
                NewspaperCategory("http://feeds.feedburner.com/cnbc/yuEV", "Top News", "top_news", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/ShZC", "World News", "world_news", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/gZPx", "US News", "us_news", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/CSxJ", "Asia News", "asia_news", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/tXuc", "Europe News", "europe_news", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/UHNa", "Business", "business", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/KhUP", "Earnings", "earning", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/xQLE", "Commentary", "commentary", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/ZomF", "Economy", "economy", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/REJt", "Finance", "finance", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/ZcVv", "Technology", "technology", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/vuOG", "Politics", "politics", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/iJYa", "Health Care", "health_care", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/vwQr", "Real Estate", "real_estate", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/WnLL", "Wealth", "wealth", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/GLSn", "Autos", "autos", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/psWn", "Energy", "energy", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/bqwM", "Media", "media", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/bGDf", "Retail", "retail", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/Jbrr", "Travel", "travel", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/drxI", "Small Business", "small_business", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/GLsB", "Investing", "investing", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/FinancialAdvisorHub", "Financial Advisors", "financial_advisors", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/QXgo", "Personal Finance", "personal_finance", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/UNxl", "Charting Asia", "charting_asia", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/FunnyBusinessWithJaneWells", "Funny Business", "funny_business", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/MarketInsiderWithPattiDomm", "Market Insider", "market_inside", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/VObd", "NetNet", "net_net", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/TraderTalkWithBobPisani", "Trader Talk", "trader_talk", feed.feedId),
                NewspaperCategory("http://feeds.feedburner.com/cnbc/KEcH", "Buffett Watch", "buffett_watch", feed.feedId)
            )
        )

        // Each setter returns the config, letting the three flags chain into one value.
        feed.integrityConfiguration = IntegrityConfig()
            .setDescriptionInFeed(true)
            .setFullContentInFeed(true)
            .setWebViewInRealContent(true)
    }
}
