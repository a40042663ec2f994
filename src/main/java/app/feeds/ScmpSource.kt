/*
 * Defines a second news source whose feed lists are parsed as plain RSS and whose article pages
 * are left to a web view, plus a two-level category tree registered on it. Item lists come
 * straight from RssParser, while parseFeedUnit extracts nothing and returns the unit with the
 * WEBVIEW_BEST_EFFORT render instruction. A chain of setters after the object expression sets web
 * view and tab behaviour and adds URL interceptors built from regular expressions. The property
 * initialiser runs before the init block, which needs scmpSource.feedId for every category it
 * builds.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import app.util.CategoryUtils
import app.language.LocaleUtils
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.RssParser
import newsfeed.FeedConfig
import newsfeed.UrlFilter

import java.util.regex.Pattern

/**
 * Holds one shared config instance. As with any Kotlin object, first access to ScmpSource runs
 * both the scmpSource initialiser and the category setup.
 */
object ScmpSource {

    /**
     * scmpSource holds the result of the setter chain, so the last setter must return something
     * assignable to FeedConfig. Besides name, logo, base URL and English as the language, the
     * chain turns on forced web view height, full-page web view for real content and forced custom
     * tabs, and turns off real content in multiple tabs. It also adds eleven interceptors. Each
     * UrlFilter takes one to three compiled patterns, with null in unused positions, and dots are
     * escaped so they match literally. Two filters share one host pattern and differ only in their
     * third pattern: related_topics_ and operationName=batcharticlebyid.
     */
    val scmpSource: FeedConfig = object : FeedConfig("SCMP") {

        // Does not read parsingFeedConfig. Each leaf category has its own feed URL, so no per-item
        // category filter is applied here.
        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            // Whatever RssParser returns, success flag included, goes back to the caller
            // unchanged.
            return RssParser.parseFeed(responseText)
        }

        // Stores the ordinal of FeedDisplayMode.NO_IMAGE, not the enum value itself.
        override fun getPreference(): NewspaperPreference
            = NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.NO_IMAGE.ordinal)

        // Ignores responseText and parsingConfig and extracts no article body. The given unit
        // comes back unchanged with false as the first argument, paired with the
        // WEBVIEW_BEST_EFFORT render instruction.
        override fun parseFeedUnit(responseText: String, newsUnit: NewsUnit, parsingConfig: ParsingConfigPro): ParseNewsResponse {
            return ParseNewsResponse(false, newsUnit, RenderInstruction.WEBVIEW_BEST_EFFORT)
        }
    }
        .setNameId(R.string.scmp)
        .setDrawableId(R.drawable.scmp_logo)
        .setBaseUrl("http://www.scmp.com")
        .addLanguageReps(LocaleUtils.LanguageOption.english)
        .setForceWebViewHeight(true)
        .setUseFullPageWebViewForRealContent(true)
        .setForceOpenCustomTab(true)
        .setEnableRealContentInMultipleTab(false)
        .addWebViewUrlInterceptor(UrlFilter(Pattern.compile("cf\\.cdn\\.vid\\.ly"), null))
        .addWebViewUrlInterceptor(UrlFilter(null, Pattern.compile("production/prebid-config\\.json")))
        .addWebViewUrlInterceptor(UrlFilter(Pattern.compile("apigw\\.scmp\\.com"), null, Pattern.compile("related_topics_")))
        .addWebViewUrlInterceptor(UrlFilter(Pattern.compile("www\\.linkedin\\.com")))
        .addWebViewUrlInterceptor(UrlFilter(Pattern.compile("www\\.googletabservices\\.com")))
        .addWebViewUrlInterceptor(UrlFilter(Pattern.compile("www\\.reddit\\.com")))
        .addWebViewUrlInterceptor(UrlFilter(Pattern.compile("graph\\.facebook\\.com")))
        .addWebViewUrlInterceptor(UrlFilter(Pattern.compile("apigw\\.scmp\\.com"), null, Pattern.compile("operationName=batcharticlebyid")))
        .addWebViewUrlInterceptor(UrlFilter(Pattern.compile("tpc\\.googlesyndication\\.com")))
        .addWebViewUrlInterceptor(UrlFilter(Pattern.compile("g\\.doubleclick\\.net")))
        .addWebViewUrlInterceptor(UrlFilter(Pattern.compile("px\\.moatads\\.com")))

    /**
     * Runs after scmpSource is assigned, so scmpSource.feedId is already available to every
     * category built here.
     */
    init {
        // Builds six top-level groups: News, Business, Comment, Lifestyle, Sport and Property.
        // Each group has a null URL and a fifth argument listing its children, and each child has
        // its own feed URL. The groups hold 5, 8, 5, 15, 8 and 5 children, 46 leaf feeds in all.
        // In every group except Comment the first child repeats the group name, such as Business
        // under Business. The names Hong Kong and China, with ids hong_kong and china, appear
        // under both News and Sport with different URLs, so an id alone does not identify a
        // category across the tree.
        val categories: List<NewspaperCategory> = CategoryUtils.toList(
            NewspaperCategory(
                null,
                "News",
                "news_category",
                scmpSource.feedId,
                CategoryUtils.toList(
                    NewspaperCategory(
                        "http://feeds.feedburner.com/scmp/svrW",
                        "News",
                        "news",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/scmp/qdWX",
                        "Hong Kong",
                        "hong_kong",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/scmp/cvrK",
                        "China",
                        "china",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/scmp/iReV",
                        "Asia",
                        "asia",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/scmp/eDMz",
                        "World",
                        "world",
                        scmpSource.feedId
                    )
                )
            ),
            NewspaperCategory(
                null,
                "Business",
                "business_category",
                scmpSource.feedId,
                CategoryUtils.toList(
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-BusinessFeed",
                        "Business",
                        "business",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-MoneyFeed",
                        "Money",
                        "money",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-InvestorRelationsFeed",
                        "Investor Relations",
                        "investor_relations",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-CompaniesFeed",
                        "Companies",
                        "companies",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-BankingFinanceFeed",
                        "Banking & Finance",
                        "banking_and_finance",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-GlobalEconomyFeed",
                        "Economy",
                        "economy",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-CommoditiesFeed",
                        "Commodities",
                        "commodities",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/scmp/iDCk",
                        "China Business",
                        "china_business",
                        scmpSource.feedId
                    )
                )
            ),
            NewspaperCategory(
                null,
                "Comment",
                "comment_category",
                scmpSource.feedId,
                CategoryUtils.toList(
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-BlogsFeed",
                        "Blogs",
                        "blogs",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-DebatesFeed",
                        "Debates",
                        "debates",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-InsightOpinionFeed",
                        "Insight & Opinion",
                        "insight_and_opinion",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-LettersFeed",
                        "Letters",
                        "letters",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-PollsFeed",
                        "Polls",
                        "polls",
                        scmpSource.feedId
                    )
                )
            ),
            NewspaperCategory(
                null,
                "Lifestyle",
                "lifestyle_category",
                scmpSource.feedId,
                CategoryUtils.toList(
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-LifestyleFeed",
                        "Lifestyle",
                        "lifestyle",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-ArtsEntertainmentFeed",
                        "Arts & Culture",
                        "art_and_culture",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-HealthBeautyFeed",
                        "Beauty",
                        "beauty",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-BooksFeed",
                        "Books",
                        "books",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-FamiliesFeed",
                        "Family & Education",
                        "family_and_education",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-FashionLuxuryFeed",
                        "Fashion & Watches",
                        "fashion_and_watches",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-FoodDrinkFeed",
                        "Food & Wine",
                        "food_and_wine",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-HealthFeed",
                        "Health",
                        "health",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-InteriorsLivingFeed",
                        "Interiors & Living",
                        "interiors_and_living",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-MotoringFeed",
                        "Motoring",
                        "motoring",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-TechFeed",
                        "Technology",
                        "technology",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-TravelLeisureFeed",
                        "Travel",
                        "travel",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-HoroscopeFeed",
                        "Horoscope",
                        "moroscope",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-ChineseZodiacFeed",
                        "Chinese Zodiac",
                        "chinese_zodiac",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-DiversionsFeed",
                        "Diversions",
                        "diversions",
                        scmpSource.feedId
                    )
                )
            ),
            NewspaperCategory(
                null,
                "Sport",
                "sport_cateogry",
                scmpSource.feedId,
                CategoryUtils.toList(
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-SportFeed",
                        "Sport",
                        "sport",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/scmp/WFhP",
                        "Hong Kong",
                        "hong_kong",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/scmp/KaCh",
                        "China",
                        "china",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-RacingFeed",
                        "Racing",
                        "racing",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-SoccerFeed",
                        "Soccer",
                        "soccer",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-TennisFeed",
                        "Tennis",
                        "tennis",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-GolfFeed",
                        "Golf",
                        "golf",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-OtherSportFeed",
                        "Other Sport",
                        "other_sport",
                        scmpSource.feedId
                    )
                )
            ),
            NewspaperCategory(
                null,
                "Property",
                "property_category",
                scmpSource.feedId,
                CategoryUtils.toList(
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-PropertyFeed",
                        "Property",
                        "property",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-HongKongChinaFeed",
                        "Hong Kong & China",
                        "hong_kong_and_china",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-InternationalFeed",
                        "International",
                        "international",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-ExpertsQaFeed",
                        "Experts Q&A",
                        "experts_q_and_a",
                        scmpSource.feedId
                    ),
                    NewspaperCategory(
                        "http://feeds.feedburner.com/SouthChinaMorningPost-LuxeHomesFeed",
                        "LuxeHomes",
                        "luxe_homes",
                        scmpSource.feedId
                    )
                )
            )
        )
        // Registers only the six top-level groups. Their children reach the config through each
        // group's fifth constructor argument, not through a separate call.
        scmpSource.setNewspaperCategories(categories)
    }
}
