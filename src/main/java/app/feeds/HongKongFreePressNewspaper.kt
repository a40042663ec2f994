/*
 * Defines the English-language Hong Kong Free Press source, which is driven entirely by RSS.
 * parseFeed passes the response straight to RssParser without changing anything. getPreference
 * asks for big-image list display. The init block registers six category feeds, from general news
 * to editorials, under this config's feed id.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewspaperCategory
import app.language.LocaleUtils.LanguageOption
import newsfeed.FeedConfig
import app.parse.ParseFeedResponse
import app.parse.ParsingFeedConfig
import app.rss.RssParser

object HongKongFreePressNewspaper {

    @JvmStatic
    val source: FeedConfig = object : FeedConfig("Hong Kong Free Press") {
        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            // Uses the parser's single-argument overload; parsed units are returned as they are.
            return RssParser.parseFeed(responseText)
        }

        override fun getPreference(): NewspaperPreference {
            // Big-image mode is chosen for the list layout of this source.
            return NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.BIG_IMAGE.ordinal)
        }
    }
        .setNameId(R.string.hong_kong_free_press)
        .setDrawableId(R.drawable.hong_kong_free_press_logo)
        .setBaseUrl("https://www.hongkongfp.com")
        .addLanguageReps(LanguageOption.english)

    init {
        // Each category pairs a feed URL with a display label and a key; all of them share this
        // source's feed id.
        val categories = listOf(
            NewspaperCategory(
                "https://www.hongkongfp.com/feed/",
                "News",
                "news",
                source.feedId
            ),
            NewspaperCategory(
                "https://www.hongkongfp.com/category/topics/arts-lifestyle/feed",
                "Art & Lifestyle",
                "art_lifestyle",
                source.feedId
            ),
            NewspaperCategory(
                "https://www.hongkongfp.com/category/topics/china/feed",
                "China",
                "china",
                source.feedId
            ),
            NewspaperCategory(
                "https://www.hongkongfp.com/category/topics/community-education/feed",
                "Community Education",
                "community_education",
                source.feedId
            ),
            NewspaperCategory(
                "https://www.hongkongfp.com/category/topics/health-eco/feed",
                "Health & Environment",
                "health_environment",
                source.feedId
            ),
            NewspaperCategory(
                "https://www.hongkongfp.com/category/topics/editorials/feed",
                "Editorial",
                "editoral",
                source.feedId
            )
        )
        // This is called after source is fully assigned, so reading source.feedId above is valid.
        source.setNewspaperCategories(categories)
    }
}
