/*
 * Sets up an English-language RSS feed over a fixed set of category feeds, parsed by RssParser and
 * listed without images. Each article page is parsed with Jsoup and reduced to one content
 * element, or to an older two-part layout. When neither is found, the whole document is kept for a
 * web view. The integrity config records only that descriptions appear in the feed.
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

object ChinaDailyNewsSource {
    val source: FeedConfig = object : FeedConfig("China Daily") {
        private val preference = NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.NO_IMAGE.ordinal)

        init {
            nameId = R.string.china_daily
            drawableId = R.drawable.chinadaily_logo
            baseUrl = "http://www.chinadaily.com.cn/rss/china_rss.xml"
            addLanguageReps(LocaleUtils.LanguageOption.english)
        }

        override fun getPreference(): NewspaperPreference {
            return preference
        }

        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            return RssParser.parseFeed(responseText)
        }

        // Tries three layouts in order. An element with id Content wins outright. Otherwise the
        // first artic-one and first artic-three elements are joined. Otherwise realContent holds
        // the full page and the response is marked failed with WEBVIEW.
        override fun parseFeedUnit(
            responseText: String,
            newsUnit: NewsUnit,
            parsingConfig: ParsingConfigPro
        ): ParseNewsResponse {
            val document = Jsoup.parse(responseText)
            val element = document.getElementById("Content")
            if (element != null) {
                // clean runs before the element is serialised, so its changes are part of
                // realContent.
                HtmlUtils.clean(element, newsUnit)
                newsUnit.realContent = element.toString()
                return ParseNewsResponse(true, newsUnit)
            }

            // Older article layout splits the text into two blocks
            val article0 = document.getElementsByAttributeValue("class", "artic-one")
            val article1 = document.getElementsByAttributeValue("class", "artic-three")
            // Both classes must be present; a page with only one of them falls through to the
            // whole-page case.
            if (article0.size > 0 && article1.size > 0) {
                val a0 = article0[0] as Element
                val a1 = article1[0] as Element
                HtmlUtils.clean(a0, newsUnit)
                HtmlUtils.clean(a1, newsUnit)
                // Each element's HTML, its own tags included, is wrapped in a separate p element.
                newsUnit.realContent = "<p>${a0}</p><p>${a1}</p>"
                return ParseNewsResponse(true, newsUnit)
            } else {
                // realContent is set here even though the response below reports failure.
                newsUnit.realContent = document.toString()
            }
            return ParseNewsResponse(false, newsUnit, RenderInstruction.WEBVIEW)
        }
    }.also { feed ->
        feed.newspaperCategories = mutableListOf(
            *arrayOf(
                NewspaperCategory("http://www.chinadaily.com.cn/rss/china_rss.xml", "China News", "china_news", feed.feedId),
                NewspaperCategory("http://www.chinadaily.com.cn/rss/bizchina_rss.xml", "Bizchina News", "bizchina_news", feed.feedId),
                NewspaperCategory("http://www.chinadaily.com.cn/rss/world_rss.xml", "World News", "world_news", feed.feedId),
                NewspaperCategory("http://www.chinadaily.com.cn/rss/opinion_rss.xml", "Opinion News", "opinion_news", feed.feedId),
                NewspaperCategory("http://www.chinadaily.com.cn/rss/sports_rss.xml", "Sports News", "sports_news", feed.feedId),
                NewspaperCategory("http://www.chinadaily.com.cn/rss/entertainment_rss.xml", "Entertainment News", "entertainment_news", feed.feedId),
                NewspaperCategory("http://www.chinadaily.com.cn/rss/lifestyle_rss.xml", "Life News", "life_news", feed.feedId),
                NewspaperCategory("http://www.chinadaily.com.cn/rss/photo_rss.xml", "Photo News", "photo_news", feed.feedId),
                NewspaperCategory("http://www.chinadaily.com.cn/rss/cndy_rss.xml", "China Daily News", "china_daily_news", feed.feedId),
                NewspaperCategory("http://www.chinadaily.com.cn/rss/hk_rss.xml", "HK Edition News", "hk_edition_news", feed.feedId),
                NewspaperCategory("http://usa.chinadaily.com.cn/usa_kindle.xml", "China Daily USA News", "china_daily_usa_news", feed.feedId),
                NewspaperCategory("http://europe.chinadaily.com.cn/euweekly_rss.xml", "China Daily European Weekly News", "china_daily_european_weekly_news", feed.feedId)
            )
        )

        feed.integrityConfiguration = IntegrityConfig()
            .setDescriptionInFeed(true)
    }
}
