/*
 * Sets up one news feed whose article lists and article details both arrive as JSON, together with
 * the two parsers that read them. The config object builds a detail request from an article id and
 * hands out a fixed big-image display preference. It registers its list categories only after its
 * feed id exists. parseFeed turns a list response into NewsUnit objects whose link repeats the
 * detail request. parseArticle later fills one such unit with title, date, media and paragraph
 * blocks. Both parsers catch JSONException and return a response flagged false instead of
 * throwing.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import ff.gg.news.logic.StringNewsBlock
import integrity.IntegrityConfig
import app.language.LocaleUtils
import response.HttpResponse
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.util.CategoryUtils
import app.util.ListBuilder
import logging.Logger
import newsfeed.FeedConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the configured feed and both parsers; the parsers are public members, so the anonymous
 * config below reaches them through this object.
 */
object AppleDailyNewspaper {
    /**
     * The anonymous subclass is finished by a builder chain: display metadata first, then the
     * apply block that adds categories, then an integrity config that fetches one image per feed
     * item and marks the feed fullscreen.
     */
    val appleDailyNewspaper = object: FeedConfig("Apple_Daily", RenderInstruction.BLOCK) {
        // Created once and returned by every getPreference call, so all callers share this single
        // instance.
        private val newspaperPreference: NewspaperPreference = NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.BIG_IMAGE.ordinal)

        // The id is inserted into the query string exactly as given. The URL pattern is repeated
        // in parseFeed, so the two must change together.
        override fun createFeedUnit(externalId: String): HttpResponse? {
            return loadFeedPage("http://mlprd.api.appledaily.com.hk/v1/1/ArticleDetail?CC=HK&S=&D=&Platform=ANDROID&FromD=&mlArticleId=$externalId&SideMenuId=&FromS=&Build=5110&FromCC=HK&Lang=zh_TW")
        }

        override fun getPreference(): NewspaperPreference {
            return newspaperPreference
        }

        // Passes this config along as the newspaper argument; all the parsing happens in the
        // shared parseArticle.
        override fun parseFeedUnit(responseText: String, newsUnit: NewsUnit, parsingConfigPro: ParsingConfigPro): ParseNewsResponse {
            return parseArticle(responseText, newsUnit, this, parsingConfigPro)
        }

        // The object name is required: an unqualified call would resolve to this override and
        // recurse forever.
        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            return AppleDailyNewspaper.parseFeed(responseText, parsingFeedConfig)
        }
    }.setNameId(R.string.apple_daily).setBaseUrl("http://nxapi.appledaily.com.hk/").setDrawableId(R.drawable.appledaily_logo)
            .setUseBigImageInListView(true).addLanguageReps(LocaleUtils.LanguageOption.chinese)
    .apply {
        // categories need the feed id of the config built above
        setNewspaperCategories(ListBuilder.build(

            NewspaperCategory("https://mlprd-api.appledaily.com.hk/arc/1/ArticleList?CC=HK&Type=LANDING&S=&Platform=ANDROID&D=&FromD=&Build=6010&FromS=&FromCC=HK&Lang=zh_TW&Offset=40&Start=0", "最Hit", "Hit", feedId),
            NewspaperCategory("https://mlprd-api.appledaily.com.hk/arc/1/ArticleList?CC=HK&Platform=ANDROID&D=&SortBy=LATEST&FromS=&FromCC=HK&Lang=zh_TW&CatId=10026&Type=RTN&S=&FromD=&Build=6010&Start=0", "要聞香港", "important", feedId),
            NewspaperCategory("https://mlprd-api.appledaily.com.hk/arc/1/ArticleList?CC=HK&Platform=ANDROID&D=&SortBy=LATEST&FromS=&FromCC=HK&Lang=zh_TW&Type=RTN&S=&FromD=&Build=6010&SectionId=world&Start=0", "兩岸國際", "important", feedId),
            NewspaperCategory("https://mlprd-api.appledaily.com.hk/arc/1/ArticleList?CC=HK&Platform=ANDROID&D=&SortBy=LATEST&FromS=&FromCC=HK&Lang=zh_TW&CatId=10028&Type=RTN&S=&FromD=&Build=6010&Start=0", "娛樂", "important", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=100211&Type=RTN&SortBy=LATEST&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=", "財經", "important", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=100212&Type=RTN&SortBy=LATEST&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=", "果籽", "important", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&Type=RTN&BrandId=3&SortBy=LATEST&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=", "飲食男女", "important", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=100213&Type=RTN&SortBy=LATEST&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=", "體育", "important", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=100214&Type=RTN&SortBy=LATEST&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=", "賽馬", "important", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=10011&Type=DAILY&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=", "要聞-日報", "seed_daily", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=10012&Type=DAILY&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=", "娛樂-日報", "seed_daily", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=10013&Type=DAILY&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=", "兩岸-日報", "seed_daily", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=10014&Type=DAILY&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=", "國際-日報", "seed_daily", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=10015&Type=DAILY&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=", "財經-日報", "seed_daily", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=10016&Type=DAILY&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=", "果籽-日報", "seed_daily", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=10017&Type=DAILY&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=", "體育-日報", "seed_daily", feedId)
        ))
    }.setIntegrityConfiguration(
            IntegrityConfig().setNumberOfImageFetchedInFeed(1)).apply { isFullscreen = true }

    /**
     * Fills newsUnit in place from a detail response. Title and date are read first, then the
     * sharing link, media and content blocks, each only if its key is present. On JSONException
     * the same unit is returned with a false flag and may already hold the title or media set
     * before the bad key.
     */
    fun parseArticle(responseText: String, newsUnit: NewsUnit, newspaper: FeedConfig?, parsingConfigPro: ParsingConfigPro): ParseNewsResponse {
        Logger.d("appleDailyHandleContentPro responseText: $responseText")
        // Set before parsing, whatever the outcome; the parsed text goes into blocks, not into
        // realContent.
        newsUnit.realContent = "<p></p>"
        try {
            val root = JSONObject(responseText)
            val content = root.getJSONObject("content")
            // title and pubDate are required, so a missing key throws JSONException and leads to
            // the failure return. Every "<br/>" in the title becomes a newline, so "A<br/>B" is
            // stored as two lines.
            val title = content.getString("title")
            // Worked example: "1600000000" becomes 1600000000000 ms. A non-numeric value throws
            // NumberFormatException, which the JSONException handler below does not catch.
            val pubDate = content.getString("pubDate")
            // pubDate is given in seconds
            newsUnit.setTitle(title.replace("<br/>", "\n"))
                    .setPubDateMillis(pubDate.toLong() * 1000)
            // Optional; without a sharing object the unit's sharable link is left as it was.
            if (content.has("sharing")) {
                val sharing = content.getJSONObject("sharing")
                newsUnit.setSharableLink(sharing.getString("url"))
            }
            // Entries are visited in array order. Each image adds its large path as content media
            // and flags the unit to reuse the feed image in the detail view. Types other than
            // "image" and "videos" are skipped.
            if (content.has("mediaGroup")) {
                val mediaGroup = content.getJSONArray("mediaGroup")
                Logger.d("aa mediaGroup %s", mediaGroup)
                val len = mediaGroup.length()
                for (i in 0 until len) {
                    val media = mediaGroup.getJSONObject(i)
                    val type = media.getString("type")
                    if (type == "image") {
                        val largePath = media.getString("largePath")
                        Logger.d("aa content image link: %s", largePath)
                        newsUnit.addContentMedia(9996, largePath).setUseFeedImageForNewsDetail(true)
                    } else if (type == "videos") {
                        // Overwritten on each video entry, so with several videos the last one in
                        // the array is kept.
                        newsUnit.videoLink = media.getString("url")
                    }
                }
            }
            // Each block's content string is wrapped in <p> tags as-is and appended in array
            // order. So the detail view shows paragraphs in the order the response lists them.
            if (content.has("contentBlocks")) {
                val contentBlocks = content.getJSONArray("contentBlocks")
                val len = contentBlocks.length()
                for (i in 0 until len) {
                    val block = contentBlocks.getJSONObject(i)
                    Logger.d("aa contentBlock: %s", block)
                    val paragraph = "<p>" + block.getString("content") + "</p>"
                    newsUnit.addBlock(StringNewsBlock(paragraph))
                }
            }
            Logger.d("news Blocks: " + newsUnit.newsBlocks + " _newsUnit._newsBlocks$ " + newsUnit.blockList)
            // Success always asks for BLOCK rendering, matching the block list built above.
            return ParseNewsResponse(true, newsUnit, RenderInstruction.BLOCK)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Reached only after a JSONException; the partly filled unit is still returned so the
        // caller keeps what was parsed.
        return ParseNewsResponse(false, newsUnit)
    }

    /**
     * Builds one NewsUnit per element of the top-level content array, in response order. A
     * JSONException on any element discards every unit built so far, so a single bad item fails
     * the whole list.
     */
    fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
        try {
            val root = JSONObject(responseText)
            val contentArray = root.getJSONArray("content")
            val newsUnits: MutableList<NewsUnit> = ArrayList<NewsUnit>()
            for (i in 0 until contentArray.length()) {
                val content = contentArray.getJSONObject(i)
                Logger.d("apple daily content %s", content)
                val title = content.getString("title")
                val pubDate = content.getString("pubDate")
                // mlArticleId is required and is used twice: inside the detail link and as the
                // unit's externalId.
                val mlArticleId = content.getString("mlArticleId")
                // Must stay in step with the URL built in createFeedUnit, since both point at the
                // same detail request.
                val link = "http://mlprd.api.appledaily.com.hk/v1/1/ArticleDetail?CC=HK&S=&D=&Platform=ANDROID&FromD=&mlArticleId=$mlArticleId&SideMenuId=&FromS=&Build=5110&FromCC=HK&Lang=zh_TW"
                Logger.d("link %s", link)
                val _newsUnit = NewsUnit()
                // Same title and seconds-to-milliseconds handling as parseArticle. The chain ends
                // by assigning externalId on the object it returns.
                _newsUnit.setTitle(title.replace("<br/>", "\n"))
                        .setPubDateMillis(pubDate.toLong() * 1000).setLink(link).externalId = mlArticleId
                if (content.has("sharing")) {
                    val sharing = content.getJSONObject("sharing")
                    val sharableLink = sharing.getString("url")
                    _newsUnit.setSharableLink(sharableLink)
                }
                // Unlike parseArticle, only images are read here, each added as a default image;
                // video entries are ignored in list items.
                if (content.has("mediaGroup")) {
                    val mediaGroup = content.getJSONArray("mediaGroup")
                    val len = mediaGroup.length()
                    for (x in 0 until len) {
                        val media = mediaGroup.getJSONObject(x)
                        val type = media.getString("type")
                        if (type == "image") {
                            val largePath = media.getString("largePath")
                            _newsUnit.addDefaultImageMedia(largePath)
                        }
                    }
                }
                newsUnits.add(_newsUnit)
            }
            return ParseFeedResponse(true, newsUnits)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The failure response carries CategoryUtils.empty() rather than the partial list.
        return ParseFeedResponse(false, CategoryUtils.empty())
    }
}
