/*
 * Configures a blog feed whose article list comes from a single RSS category parsed by RssParser,
 * and whose detail pages are reduced to their entry element. parseFeedUnit cleans that element,
 * removes the jp-post-flair block and stores the result as HTML for a text view. When a page has
 * no entry element, the whole page is kept for a best-effort WebView.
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
import integrity.IntegrityConfig
import newsfeed.FeedConfig

import org.jsoup.Jsoup

object TheHouseNewsBloggerFeed {
    val feed: FeedConfig =
        object : FeedConfig("TheHouseNewsBlogger", RenderInstruction.WEBVIEW) {
            override fun getPreference(): NewspaperPreference {
                return NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.BIG_IMAGE.ordinal)
            }

            override fun parseFeed(
                responseText: String,
                parsingFeedConfig: ParsingFeedConfig
            ): ParseFeedResponse {
                // The parsing config is not used; the response goes straight to RssParser.
                return RssParser.parseFeed(
                    responseText
                )
            }

            override fun parseFeedUnit(
                responseText: String,
                newsUnit: NewsUnit,
                parsingConfig: ParsingConfigPro
            ): ParseNewsResponse {
                val doc = Jsoup.parse(responseText)
                // getElementsByAttributeValue compares the whole class value, so an element whose
                // class is entry plus other classes is not found.
                val content = doc.getElementsByAttributeValue("class", "entry").first()
                if (content != null) {
                    HtmlUtils.clean(content, newsUnit)
                    // After cleaning, the flair block is looked up by id inside the entry only,
                    // and removed if present.
                    val flair = content.getElementById("jp-post-flair")
                    flair?.remove()
                    newsUnit.setRealContent(HtmlUtils.wrapHtmlElements(true, content))
                    // A successful parse renders into a text view, unlike the WEBVIEW default
                    // given to the constructor.
                    return ParseNewsResponse(
                        true, newsUnit,
                        RenderInstruction.HTML_STR_TO_TEXT_VIEW
                    )
                }
                return ParseNewsResponse(
                    false, newsUnit.setRealContent(responseText),
                    RenderInstruction.WEBVIEW_BEST_EFFORT
                )
            }
        }
            .setNameId(R.string.the_house_news_blogger)
            .setDrawableId(R.drawable.theinhousenewblogger)
            .setBaseUrl("http://thehousenewsbloggers.net")
            .addLanguageReps(LocaleUtils.LanguageOption.chinese)
            .setNewspaperCategories(
                listOf(
                    NewspaperCategory(
                        "https://thehousenewsbloggers.net/feed/",
                        "主場新聞", "主場新聞", "TheHouseNewsBlogger"
                    )
                )
            )
            .setIntegrityConfiguration(
                IntegrityConfig()
                    .setAllowRealContent(true)
                    .setWebViewInRealContent(true)
            )
}
