/*
 * Sets up an English-language RSS feed with one category and hands all list parsing to RssParser.
 * No per-article parser is overridden here. The integrity config marks description, full content
 * and real content as all present in the feed itself.
 */
package app.feeds

import integrity.IntegrityConfig
import app.language.LocaleUtils
import app.parse.ParseFeedResponse
import app.parse.ParsingFeedConfig
import app.rss.RssParser
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.logic.NewspaperCategory
import newsfeed.FeedConfig

object BbcNewsSource {
    val source: FeedConfig = object : FeedConfig("BBC") {
        init {
            nameId = R.string.bbc
            baseUrl = "http://polling.bbc.co.uk"
            drawableId = R.drawable.bbc_logo_small
            addLanguageReps(LocaleUtils.LanguageOption.english)
        }

        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            return RssParser.parseFeed(responseText)
        }
    }.also { feed ->
        feed.newspaperCategories = mutableListOf(
            NewspaperCategory(
                "http://polling.bbc.co.uk/moira/feed/news_world/front_page",
                "Top Stories",
                "top_stories",
                "BBC"
            )
        )

        // Each setter returns the config, so the three flags chain into one value.
        feed.integrityConfiguration = IntegrityConfig()
            .setDescriptionInFeed(true)
            .setFullContentInFeed(true)
            .setRealContentExistInFeed(true)
    }
}
