/*
 * Configures a news feed whose categories are found at runtime from two remote JSON configuration
 * files, and whose article lists are read from a keyed JSON document. performInitiation runs first
 * and fills newspaperCategories with one category per daily section, each pointing to a dated zip
 * update URL. loadFeedPageAsync downloads a page by URL, and parseFeed turns the body into
 * NewsUnit objects, one per top-level array. Each article carries its whole content as a single
 * HTML block and is marked displayable at once, so no separate detail parse is defined. Feed
 * refresh is switched off in the builder chain.
 */
package app.feeds

import android.content.Context

import com.google.gson.JsonParser

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import ff.gg.news.logic.StringNewsBlock

import app.language.LocaleUtils
import logging.Logger
import app.net.HttpDownloader
import response.HttpResponse
import app.parse.ParseFeedResponse
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import newsfeed.FeedConfig

import java.util.ArrayList
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup

object SingTaoFeed {

    val feed: FeedConfig =
        object : FeedConfig("thestandard", RenderInstruction.BLOCK) {

            protected override fun performInitiation(force: Boolean, context: Context?): Boolean {
                // Clears the categories first, so a repeated call rebuilds the list rather than
                // appending to it.
                val cats = newspaperCategories
                cats.clear()
                try {
                    // The first file maps daily keys to dated ids, and the second lists the
                    // sections and server addresses. A failure in either download or parse jumps
                    // to the outer catch, which leaves the category list empty.
                    val resp = HttpDownloader.downloadText("http://mobfeed.singtao.com/sys_conf/vc_ST.json")
                    val resp2 =
                        HttpDownloader.downloadText("http://mobfeed.singtao.com/sys_conf/global_conf.json")

                    val jsonObject1 = JsonParser.parseString(resp.body).asJsonObject
                    val jsonObject2 = JsonParser.parseString(resp2.body).asJsonObject

                    val dailyCatList = jsonObject2.getAsJsonArray("ST_dailyCatList")
                    // Only the first server address is used, and it is joined to the update path
                    // with no separator added.
                    val srvAddr = jsonObject2.getAsJsonArray("srvAddr").get(0).asString
                    for (ele in dailyCatList) {
                        val obj = ele.asJsonObject
                        // Each section has its own try. A section is skipped, while the others are
                        // still added, if it lacks cid or name, has no matching key in the first
                        // file, or has an id shorter than eight characters.
                        try {
                            val cid = obj.get("cid").asString
                            val name = obj.get("name").asString
                            val dailyKey = "ST_daily_$cid"
                            val dailyId = jsonObject1.get(dailyKey).asString
                            // The id's first eight characters are read as year, month and day. For
                            // example, cid 3 with an id YYYYMMDDxx gives the key ST_daily_3 and
                            // the path updates/YYYY/MM/DD/ST_daily_3_YYYYMMDDxx.zip appended to
                            // srvAddr.
                            val year = dailyId.substring(0, 4)
                            val month = dailyId.substring(4, 6)
                            val date = dailyId.substring(6, 8)
                            val updateUrl =
                                "$srvAddr" + "updates/$year/$month/$date/${dailyKey}_$dailyId.zip"
                            Logger.log("sing tao update url %s", updateUrl)
                            // The section name fills both the second and the third constructor
                            // arguments.
                            cats.add(
                                NewspaperCategory(
                                    updateUrl,
                                    name,
                                    name,
                                    feedId
                                )
                            )


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // feedInitiated is set only when at least one section was added, yet the
                    // method returns true in every case, including when both downloads fail.
                    if (cats.size > 0) {
                        feedInitiated = true
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }

            // List screens of this feed use the small-image display mode, passed by its enum
            // ordinal.
            override fun getPreference(): NewspaperPreference {
                return NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.SMALL_IMAGE.ordinal)
            }

            // Builds the "_mobile_content" variant of a jpg/png image path, resolved against the base URL.
            fun resolveImageUrl(baseUrl: String?, relativeUrl: String): String? {
                // The lazy group 1 takes everything before the first .jpg? or .png?, and group 2
                // keeps the extension and query. For example, a base B with no trailing slash and
                // the path pics/a.jpg?v=1 give B/pics/a_mobile_content.jpg?v=1.
                val pattern = Pattern.compile("(.*?)(\\.(jpg|png)\\?.*)")
                val matcher = pattern.matcher(relativeUrl)
                return if (matcher.find()) {
                    // A slash is inserted only when the base does not already end with one.
                    baseUrl + (if (baseUrl!!.substring(baseUrl.length - 1) == "/") "" else "/") + matcher.group(
                        1
                    ) + "_mobile_content" + matcher.group(2)
                } else {
                    // A path without a jpg or png extension followed by a query string yields
                    // null.
                    null
                }
            }

            override fun parseFeed(
                responseText: String,
                parsingFeedConfig: ParsingFeedConfig
            ): ParseFeedResponse {
                var obj: JSONObject? = null
                try {
                    // The whole body is parsed as one JSON object; a body that is not an object
                    // falls to the outer catch and returns an unsuccessful response.
                    obj = JSONObject(responseText)
                    val iterator = obj.keys()
                    val newsUnitList: MutableList<NewsUnit> = ArrayList()
                    while (iterator.hasNext()) {
                        val nextKey = iterator.next()
                        val nextObject = obj[nextKey]
                        // Only array values are read, and only their first element; other values
                        // and any further elements are ignored.
                        if (nextObject is JSONArray) {
                            // A missing field or an empty array throws inside this try, which
                            // drops only this key's article.
                            try {
                                val first = nextObject.getJSONObject(0)
                                val articleId = first.getString("id")
                                val dailyId = first.getString("daily_id")
                                val articleType = first.getString("type")
                                val title = first.getString("title")
                                val pubDate = first.getString("date")
                                // The image is resolved against the base URL of the config's
                                // newspaper. The same URL is then used as both the list image and
                                // the content image.
                                val iconUrl = parsingFeedConfig.newspaper?.baseUrl
                                val imgUrl = resolveImageUrl(
                                    iconUrl,
                                    first.getString("icon")
                                )
                                val iconType = first.getString("icon_type")
                                val contentLink = first.getString("content")
                                val newsUnit: NewsUnit = NewsUnit.CREATOR.create()
                                // The link is built from daily_id, not from id, and also serves as
                                // the sharable link.
                                val link = String.format(
                                    "http://std.stheadline.com/daily/news-content.php?id=%s&target=2",
                                    dailyId
                                )
                                // Tags are stripped from the title to leave plain text. The
                                // content string is re-serialised by Jsoup as an HTML document and
                                // stored as the only block.
                                newsUnit
                                    .setTitle(
                                        Jsoup.parse(title).text()
                                    )
                                    .setPubDatetime(pubDate)
                                    .addDefaultImageMedia(imgUrl)
                                    .addDefaultContentMedia(imgUrl)
                                    .addBlock(
                                        StringNewsBlock(
                                            Jsoup.parse(contentLink).toString()
                                        )
                                    )
                                    .setLink(link)
                                    .setSharableLink(link)
                                // The content is already complete at this point, so the unit is
                                // marked for immediate display.
                                newsUnit.setCanDisplayContentImmediately(true)
                                newsUnitList.add(newsUnit)

                            } catch (e: IndexOutOfBoundsException) {
                                e.printStackTrace()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // The response counts as successful only when at least one article was parsed.
                    return ParseFeedResponse(!newsUnitList.isEmpty(), newsUnitList)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                return ParseFeedResponse(false)
            }

            override fun loadFeedPageAsync(url: String?): HttpResponse? {
                Logger.log("Sing Tao DownloadForFeed")
                // Downloads with the default read and connect timeouts and this feed's pageKey.
                val httpResponse = HttpDownloader.downloadWithOptions(
                    url,
                    HttpDownloader.DEFAULT_READ_TIMEOUT, HttpDownloader.DEFAULT_CONNECT_TIMEOUT, false, false,
                    false, false, pageKey, true, null
                )
                // The full response body is logged on every page load.
                Logger.log("SingTaoFeed in downloadForFeed: %s", httpResponse.body)
                return httpResponse
            }

        }
        .setNameId(R.string.sing_tao)
        .setDrawableId(R.drawable.singtao_logo2)
        .setBaseUrl("http://mobfeed.singtao.com")
        .addLanguageReps(LocaleUtils.LanguageOption.chinese)
        .setNewspaperCategories(listOf(NewspaperCategory("fake", "fake", "fake", "fake")))
        .setUseFeedRefresh(false)
}
