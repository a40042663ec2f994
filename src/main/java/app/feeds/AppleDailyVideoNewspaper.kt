/*
 * Configures a video feed source and parses its JSON listing itself. parseFeed walks the top-level
 * content array; for each item it reads title and pubDate. It then scans the item's mediaGroup
 * array, keeping an image path as the thumbnail and the video URL whose quality label ranks
 * highest under getQualityLevel. One NewsUnit per item carries the title, the publish time in
 * milliseconds, the video link and the thumbnail. A JSONException anywhere discards the whole page
 * and yields a failed response, while the apply block sets resources, category URLs and flags.
 */
package app.feeds

import app.language.LocaleUtils
import app.parse.ParseFeedResponse
import app.parse.ParsingFeedConfig
import app.util.CategoryUtils
import integrity.IntegrityConfig
import logging.Logger
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import newsfeed.FeedConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Pattern

object AppleDailyVideoNewspaper {

    val newspaper: FeedConfig = object : FeedConfig("apple daily video") {
        override fun getPreference(): NewspaperPreference = NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.BIG_IMAGE.ordinal)

        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            try {
                val newsJSON = JSONObject(responseText)
                // content must be an array; a missing key or another type throws JSONException and
                // the whole page fails.
                val contentJSONArr = newsJSON.getJSONArray("content")
                val newsItems: MutableList<NewsUnit> = ArrayList()
                val max = contentJSONArr.length()
                // Working variables are declared once outside the loop and reset for each item;
                // linkInSeconds ends up holding the chosen video URL.
                var linkInSeconds: String?
                var titleInString: String
                var thumbnail: String?
                var pubDateInSeconds: String
                var itemJSON: JSONObject
                var mediaJSON: JSONObject
                var mediaType: String
                var mediaQuality: String
                var qualityAmount: Int
                var maxQualityAmount: Int
                var k: Int
                var mediaJSONArr: JSONArray
                var mediaMax: Int
                for (i in 0 until max) {
                    itemJSON = contentJSONArr.getJSONObject(i)
                    titleInString = itemJSON.getString("title")
                    pubDateInSeconds = itemJSON.getString("pubDate")
                    Logger.debug("title: %s pubDateInSeconds: %s", titleInString, pubDateInSeconds)
                    // pubDate is read as a string of seconds and scaled to milliseconds, e.g.
                    // "1500000000" becomes 1500000000000.
                    val pubDateMillis = pubDateInSeconds.toLong() * 1000
                    // Reset per item; without this an item with no media would inherit the
                    // previous item's thumbnail and link.
                    thumbnail = null
                    linkInSeconds = null
                    maxQualityAmount = 0
                    mediaJSONArr = itemJSON.getJSONArray("mediaGroup")
                    mediaMax = mediaJSONArr.length()
                    k = 0
                    // Keep the image as thumbnail and the video link with the highest quality
                    while (k < mediaMax) {
                        mediaJSON = mediaJSONArr.getJSONObject(k)
                        mediaType = mediaJSON.getString("type")
                        // Every image entry overwrites thumbnail, so the last image in mediaGroup
                        // wins; entries whose type is neither image nor videos are skipped.
                        if (mediaType == "image") {
                            thumbnail = mediaJSON.getString("largePath")
                        } else if (mediaType == "videos") {
                            mediaQuality = mediaJSON.getString("quality")
                            qualityAmount = getQualityLevel(mediaQuality)
                            // The null test makes the first video win even at level 0, since
                            // maxQualityAmount starts at 0; later ones replace it only on a
                            // strictly higher level. Example: labels "360p", "720+", "1080+" give
                            // 0, 720, 1080, so the 1080+ URL is kept, while two 720+ entries keep
                            // the earlier.
                            if (linkInSeconds == null || qualityAmount > maxQualityAmount) {
                                linkInSeconds = mediaJSON.getString("url")
                                maxQualityAmount = qualityAmount
                            }
                        }
                        k++
                    }
                    Logger.debug("video link: %s title: %s", linkInSeconds, titleInString)
                    // Added even when the group had no image or no video, in which case thumbnail
                    // or link is still null at this point.
                    newsItems.add(
                        NewsUnit().setTitle(titleInString)
                            .setPubDateMillis(pubDateMillis)
                            .setVideoLink(linkInSeconds)
                            .addDefaultImageMedia(thumbnail)
                    )
                }
                // Succeeds with an empty list when content is an empty array.
                return ParseFeedResponse(true, newsItems)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Reached only after a JSONException; items parsed before the failing one are dropped
            // along with it.
            return ParseFeedResponse(false)
        }

        // Number in front of a '+' in the quality label, or 0 when there is none
        fun getQualityLevel(input: String): Int {
            // find takes the first digits-then-plus run anywhere in the label: "HD 1080+" gives
            // 1080, "720p" gives 0, and "480+ / 720+" gives 480.
            val pat = Pattern.compile("(\\d+)\\+")
            val result = pat.matcher(input)

            return if (result.find()) {
                Integer.parseInt(result.group(1))
            } else 0
        }
    }.apply {
        nameId = R.string.apple_daily_video
        drawableId = R.drawable.appledaily_video_logo
        baseUrl = "http://nxapi.appledaily.com.hk/"
        // parseFeed fills only the title, date, video link and thumbnail, with no article content.
        setShowVideoDirectlyAfterFeed(true)
        setUseBigImageInListView(true)
        addLanguageReps(LocaleUtils.LanguageOption.chinese)

        // The first category uses Type=VIDEO_LANDING with no CatId; the rest filter by CatId,
        // except one that uses BrandId instead, and SortBy varies between PAGE, VIEW and LATEST.
        // All request Start=0 and Offset=20.
        newspaperCategories = CategoryUtils.listOf(
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Start=0&Type=VIDEO_LANDING&Offset=20&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=",
                "最Hit", "hit", feedId
            ),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=10036&Type=VIDEO&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=",
                "要聞", "important", feedId
            ),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=100314&Type=VIDEO&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=",
                "突發", "sudden", feedId
            ),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=10037&Type=VIDEO&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=",
                "娛樂", "entertainment", feedId
            ),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=10038&Type=VIDEO&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=",
                "兩岸", "bilateral", feedId
            ),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=10039&Type=VIDEO&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=",
                "國際", "international", feedId
            ),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=100310&Type=VIDEO&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=",
                "財經", "finance", feedId
            ),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=100311&Type=VIDEO&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=",
                "果籽", "seed", feedId
            ),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&Type=VIDEO&BrandId=3&SortBy=VIEW&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=",
                "飲食男女", "eat boys and girl", feedId
            ),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=100312&Type=VIDEO&SortBy=PAGE&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=",
                "體育", "sports", feedId
            ),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/arc/1/ArticleList?Offset=20&Start=0&CatId=100313&Type=VIDEO&SortBy=LATEST&Lang=zh_TW&Platform=IPHONE&Build=5812&D=&FromCC=HK&CC=HK&S=&FromD=&FromS=",
                "賽馬", "horse racing", feedId
            )
        )
        // Turns off integrity checks entirely for this feed, unlike the special-topics feed, which
        // only sets an image count.
        integrityConfiguration = IntegrityConfig().setDoNotCheckAnyIntegrity(true)
    }
}
