/*
 * Configures a news feed backed by a JSON text-app API. performInitiation downloads a paper index,
 * takes the date of its last entry and puts it into a fixed set of section URL templates to build
 * the categories, which start empty in the builder chain. parseFeed turns a section's segments
 * array into NewsUnit items carrying an image, a date, an id and an article URL. parseFeedUnit
 * then fills a unit from an article JSON with a sharable link, HTML split into blocks, and content
 * images. In both parse methods an image URL is the prefix field concatenated with an image name.
 */
package app.feeds

import android.content.Context

import androidx.core.util.Pair

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory

import app.language.LocaleUtils
import logging.Logger
import app.net.HttpDownloader
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.HtmlUtils
import newsfeed.FeedConfig

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

object SkyPostFeed {

    val feed: FeedConfig =
        object : FeedConfig("skypost", RenderInstruction.BLOCK) {


            // List screens of this feed use the big-image display mode.
            override fun getPreference(): NewspaperPreference {
                return NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.BIG_IMAGE.ordinal)
            }

            override fun parseFeed(
                responseText: String,
                parsingFeedConfig: ParsingFeedConfig
            ): ParseFeedResponse {
                // One try covers the whole loop. A single segment missing any field aborts the
                // parse and returns an unsuccessful response, discarding the items already built.
                try {
                    val newsUnitList: MutableList<NewsUnit> = ArrayList()
                    val obj = JSONObject(responseText)
                    val segments = obj.getJSONArray("segments")
                    val len = segments.length()
                    // Segments are read in array order, and the list keeps that order.
                    for (i in 0 until len) {
                        val segment = segments.getJSONObject(i)
                        val newsUnit = NewsUnit.CREATOR.create()
                        val articleId = segment.getInt("articleId")
                        // publishDate is read as a long and stored through setPubDateMillis.
                        val publishDate = segment.getLong("publishDate")
                        val imageName = segment.getString("imageName")
                        val prefix = segment.getString("prefix")
                        // The prefix and imageName are joined with no separator; for example, a
                        // prefix P/ and a name a.jpg give P/a.jpg.
                        val totalLink = prefix + imageName
                        val content = segment.getString("contentimport")
                        newsUnit.setTitle(segment.getString("headline"))
                        // The contentimport text becomes the list description, not the article
                        // body.
                        newsUnit.setDescription(
                            content
                        )
                        newsUnit.addDefaultImageMedia(totalLink)
                        newsUnit.setPubDateMillis(publishDate)
                        // The numeric articleId is stored as a string id and is also appended to
                        // the article endpoint path to form the link.
                        newsUnit.setNewsId("" + articleId)
                        newsUnit.setLink(
                            "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/getArticle/" + articleId + "?preview=false"
                        )
                        newsUnitList.add(newsUnit)
                    }
                    // The response counts as successful only when segments produced at least one
                    // unit.
                    return ParseFeedResponse(!newsUnitList.isEmpty(), newsUnitList)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                return ParseFeedResponse(false)
            }

            override fun parseFeedUnit(
                responseText: String,
                newsUnit: NewsUnit,
                parsingConfig: ParsingConfigPro
            ): ParseNewsResponse {
                try {
                    // Every required field, including the image array, is read before the unit is
                    // changed. A missing field therefore leaves newsUnit untouched; only a failure
                    // inside the image loop leaves it partly filled.
                    val obj = JSONObject(responseText)
                    val articleId = obj.getString("articleId")
                    val publishDate = obj.getLong("publishDate")
                    val mainHeadline = obj.getString("mainHeadline")
                    val content = obj.getString("content")
                    val prefix = obj.getString("prefix")
                    val images = obj.getJSONArray("articleImages")
                    newsUnit.setSharableLink(obj.getString("shareDesktopUrl"))
                    // HtmlUtils splits the article HTML into blocks, and the article's title and
                    // date replace the values taken from the list.
                    newsUnit.addBlocks(HtmlUtils.splitIntoBlocks(content))
                    newsUnit.setTitle(mainHeadline)
                    newsUnit.setPubDateMillis(publishDate)
                    val len = images.length()
                    // Each image is added as content media. With an empty array,
                    // useFeedImageForNewsDetail is never set.
                    for (i in 0 until len) {
                        val subImageName = images.getJSONObject(i).getString("imageName")
                        val link = prefix + subImageName
                        Logger.log("skypost contentImageLink: %s", link)
                        newsUnit.addDefaultContentMedia(link).setUseFeedImageForNewsDetail(true)
                    }
                    return ParseNewsResponse(true, newsUnit, RenderInstruction.BLOCK)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // On a JSON error the unit is returned with a false flag and DONT_RENDER.
                return ParseNewsResponse(false, newsUnit, RenderInstruction.DONT_RENDER)
            }

            protected override fun performInitiation(
                force: Boolean,
                context: Context?
            ): Boolean {
                val maps =
                    newspaperCategories
                // Each pair holds a URL template and a section name. The first seven templates
                // contain a %s for the issue date. The last three carry a fixed dis value and no
                // placeholder, so String.format leaves them unchanged.
                val catList = ArrayList<Pair<String, String>>()
                catList.add(
                    Pair(
                        "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/paper-list/503001?dis=%s&page=1",
                        "港閒"
                    )
                )
                catList.add(
                    Pair(
                        "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/paper-list/503003?dis=%s&page=1",
                        "財經/地產"
                    )
                )
                catList.add(
                    Pair(
                        "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/paper-list/503014?dis=%s&page=1",
                        "中國/國際"
                    )
                )
                catList.add(
                    Pair(
                        "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/paper-list/503006?dis=%s&page=1",
                        "生活副刊"
                    )
                )
                catList.add(
                    Pair(
                        "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/paper-list/503007?dis=%s&page=1",
                        "親子/教育"
                    )
                )
                catList.add(
                    Pair(
                        "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/paper-list/503005?dis=%s&page=1",
                        "體育"
                    )
                )
                catList.add(
                    Pair(
                        "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/PColumn/1008?dis=%s&page=1",
                        "專\u3bd7"
                    )
                )
                catList.add(
                    Pair(
                        "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/getThemePage/503011014?dis=20200116&page=1",
                        "Healthy Life"
                    )
                )
                catList.add(
                    Pair(
                        "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/getThemePage/503011001?dis=20200116&page=1",
                        "專題"
                    )
                )
                catList.add(
                    Pair(
                        "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/getThemePage/503011002?dis=20200116&page=1",
                        "人物"
                    )
                )
                Logger.log("SKypPostFeed initFeedList force: %s", force)
                // Fetches the paper index that supplies the issue date. A null body ends
                // initiation with false before any category is added.
                val downloadResponse =
                    HttpDownloader.downloadWithCharset(
                        "https://skyposttextapp.ulifestyle.com.hk/isky-app/text-app-isky-v3/paper/paper-info",
                        false,
                        true,
                        null
                    )
                val content: String? = downloadResponse.body
                if (content == null) {
                    return false
                }
                try {
                    val obj = JSONObject(content)

                    val papers = obj.getJSONArray("paper")
                    // The last element of paper is taken as the latest issue; an empty array makes
                    // the method return false.
                    if (papers != null && papers.length() > 0) {
                        val item = papers.getJSONObject(papers.length() - 1)
                        val latestDate = item.getString("date")
                        Logger.log("latestDate: %s", latestDate)
                        for (pair in catList) {
                            // For example, a template ending dis=%s&page=1 with the date D becomes
                            // dis=D&page=1.
                            val thisLink = String.format(pair.first!!, latestDate)
                            Logger.log("url: %s name: %s", thisLink, pair.second)
                            // The section name fills both name arguments, and feedId is used for
                            // the second one if the name is null.
                            maps.add(
                                NewspaperCategory(
                                    thisLink,
                                    pair.second,
                                    pair.second ?: feedId,
                                    feedId
                                )
                            )
                        }
                        if (maps.size > 0) {
                            feedInitiated = true
                        }

                        // Returns true once the index contained at least one issue, since catList
                        // always supplies categories.
                        return true
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Reached on a JSON error or an empty paper array.
                return false
            }

        }.setNameId(R.string.sky_post)
            .setDrawableId(R.drawable.skypost_logo)
            .setBaseUrl("http://app03.skypost.hk/")
            .addLanguageReps(LocaleUtils.LanguageOption.chinese)
            .setNewspaperCategories(emptyList())
}
