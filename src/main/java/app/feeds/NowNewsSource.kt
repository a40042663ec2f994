/*
 * Turns JSON list responses from a news service into NewsUnit items, and parses detail pages for
 * one category that loads its body separately. The object built in the init block chooses a list
 * parser by the category's display name. The regular parser attaches text blocks straight away,
 * and for items with a video status flag it makes a synchronous checkout request per item to get a
 * stream URL. The sports parser keeps only summaries and points each link at a detail endpoint,
 * which parseFeedUnit parses later. Category URLs, name, logo and language are registered once,
 * after the object exists.
 */
package app.feeds

import androidx.core.util.Pair
import app.language.LocaleUtils
import logging.Logger
import app.net.HttpDownloader
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.HtmlUtils
import app.util.ListBuilder
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import ff.gg.news.logic.StringNewsBlock
import newsfeed.FeedConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Arrays

object NowNewsSource {
    /**
     * Assigned once in init; every parser hook and category below belongs to this single instance.
     */
    val newspaper: FeedConfig

    init {
        // Anonymous subclass that overrides the parse hooks; both list and detail results are
        // rendered as blocks.
        newspaper = object : FeedConfig("Now_News", RenderInstruction.BLOCK) {

            // getLong, getString and getJSONArray have no defaults, so one element missing any
            // required key aborts the whole list with a JSONException rather than skipping that
            // item.
            @Throws(JSONException::class)
            private fun parseNowNewsJson(body: String, newspaper: FeedConfig, config: ParsingFeedConfig): ParseFeedResponse {
                val config = HashMap<String, String>()

                val newsListArray = JSONArray(body)

                val newsList = ArrayList<NewsUnit>()
                // Builds one NewsUnit per array element, in response order.
                for (i in 0 until newsListArray.length()) {
                    val newsObj = newsListArray.getJSONObject(i)

                    val eachNews = NewsUnit.CREATOR.create()
                    val publishDate = newsObj.getLong("publishDate")
                    val title = newsObj.getString("title")
                    val newsId = newsObj.getLong("newsId")
                    val pId = newsObj.getString("pId")
                    val image = newsObj.getString("image")
                    val storyTitle = newsObj.getString("storyTitle")
                    val lastModifyDate = newsObj.getLong("lastModifyDate")

                    val imageList = newsObj.getJSONArray("imageList")
                    // Each imageList entry adds the 3x variant as list media and the plain URL as
                    // content media, so two entries produce four media calls.
                    for (j in 0 until imageList.length()) {
                        val imageObject = imageList.getJSONObject(j)
                        val imageUrl = imageObject.getString("imageUrl")
                        var imageUrl3x = imageObject.getString("image3Url")
                        eachNews.addImageMedia(9, imageUrl3x)
                                .addContentMedia(8, imageUrl)
                    }


                    val sb = StringBuilder()
                    //blocks
                    val newsContent = newsObj.getJSONArray("newsContent")
                    // Only entries whose newsType is exactly "text" become blocks, with their
                    // value passed through unchanged; every other type is ignored.
                    for (j in 0 until newsContent.length()) {
                        val newsObject = newsContent.getJSONObject(j)
                        //text
                        val newsType = newsObject.getString("newsType")
                        if (newsType == "text") {
                            val value = newsObject.getString("value")
                            eachNews.addBlock(StringNewsBlock(value))
                        }
                    }

                    // The numeric newsId is formatted with %s, so it appears in decimal; the same
                    // string serves as both link and sharable link.
                    val link = String.format("http://news.now.com/home/local/player?newsId=%s", newsId)
                    eachNews.setLink(link).setSharableLink(link).setTitle(title).setPubDateMillis(publishDate)
                    eachNews.setRealContent(HtmlUtils.wrapHtmlFragments(true, sb.toString()))
                    // The text blocks are already attached, so the detail view needs no second
                    // download for these items.
                    eachNews.setCanDisplayContentImmediately(true)
                    eachNews.setUseFeedImageForNewsDetail(true)

                    // The item is added before the video lookup; a later setVideoLink changes the
                    // same object already in the list.
                    newsList.add(eachNews)


                    if (newsObj.has("videoStatus")) {
                        val videoStatus = newsObj.getString("videoStatus")
                        // Only the strings "1" and "2" trigger a lookup; a missing key or any
                        // other value leaves the item without a video link.
                        if (videoStatus == "1" || videoStatus == "2") {

                            val checkOutUrl = String.format("https://news.now.com/api/checkout?pid=%s&portal=news&service=NOWNEWS&type=vod&newsId=%s", pId, newsId)
                            Logger.log("check out url: "+checkOutUrl)
                            val headers = Arrays.asList(
                                    Pair("Host", "news.now.com"),
                                    Pair("Accept", "*/*"),
                                    Pair("Accept-Language", "en-US,en;q=0.5"),
                                    Pair("X-Requested-With", "XMLHttpRequest")
                            )
                            // The response is read right away, so each video item adds one network
                            // round trip to the time taken to parse the list.
                            var response = HttpDownloader.downloadWithHeaders(checkOutUrl,
                                    HttpDownloader.DEFAULT_READ_TIMEOUT, HttpDownloader.DEFAULT_CONNECT_TIMEOUT,
                                    false, false, false, false, null, false, null, headers)

                            Logger.log("checkout response "+response.body)
                            // Any status other than 200 leaves the item without a video but keeps
                            // it in the list.
                            if (response.code == 200) {
                                // JSON errors in one checkout reply are caught here, so they do
                                // not abort parsing of the remaining items.
                                try {
                                    val checkOutObj = JSONObject(response.body)
                                    val resultCode = checkOutObj.getString("resultcode")
                                    // Only resultcode "0" yields a stream URL; other codes are
                                    // ignored.
                                    if (resultCode == "0") {
                                        val mp4StreamUrl = checkOutObj.getString("mp4streamurl")
                                        Logger.log("nowNews video url: "+mp4StreamUrl)

                                        eachNews.setVideoLink(mp4StreamUrl)


                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    }
                }

                // Success is true only when at least one item was parsed; an empty array returns
                // false with an empty list.
                return ParseFeedResponse(!newsList.isEmpty(), newsList)
            }

            // Any JSONException anywhere in the page is caught, and the whole page is reported as
            // failed with no items, rather than returning a partial list.
            private fun parseSpecialNewsJson(body: String): ParseFeedResponse {
                try {
                    val newsList = ArrayList<NewsUnit>()

                    //structure reference: http://d3sli7vh0lsda4.cloudfront.net/api/getSpNewsList?searchTagsKey=allSportsSearchTags&pageSize=20&pageNo=1
                    val spNewsListArray = JSONArray(body)
                    for (i in 0 until spNewsListArray.length()) {
                        val spNewsObj = spNewsListArray.getJSONObject(i)

                        val eachNews = NewsUnit.CREATOR.create()
                        val publishDate = spNewsObj.getLong("publishDate")
                        val newsId = spNewsObj.getString("newsId")
                        val headlineChi = spNewsObj.getString("headlineChi")
                        val summaryChi = spNewsObj.getString("summaryChi")

                        val newsPhotos = spNewsObj.getJSONArray("newsPhotos")
                        // Each photo URL is added with the same media type as both list image and
                        // content image.
                        for (j in 0 until newsPhotos.length()) {
                            val newsPhotoObj = newsPhotos.getJSONObject(j)
                            val imageFileUrl = newsPhotoObj.getString("imageFileUrl")
                            eachNews.addImageMedia(10, imageFileUrl)
                                    .addContentMedia(10, imageFileUrl)
                        }

                        // The link targets the detail endpoint that parseFeedUnit later reads,
                        // while the sharable link puts "sp" in front of the id.
                        val link = String.format("http://d3sli7vh0lsda4.cloudfront.net/api/getSpNewsByNewsId?newsId=%s", newsId)
                        val sharableLink = String.format("http://news.now.com/home/local/player?newsId=sp%s", newsId)
                        eachNews.setLink(link).setSharableLink(sharableLink).setTitle(headlineChi).setPubDateMillis(publishDate).setDescription(summaryChi)
                        // List entries carry only a summary, so the body must be fetched and
                        // parsed before it can be shown.
                        eachNews.setCanDisplayContentImmediately(false)
                        eachNews.setUseFeedImageForNewsDetail(true)

                        newsList.add(eachNews)
                    }

                    return ParseFeedResponse(newsList.isNotEmpty(), newsList)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return ParseFeedResponse(false)
                }
            }

            // Routing depends on an exact match with the display name of the sports category
            // registered below, so renaming that category sends its JSON to the wrong parser. A
            // null category falls through to the regular parser.
            override fun parseFeed(body: String, config: ParsingFeedConfig): ParseFeedResponse {
                Logger.log("category: " + config.newspaperCategory)
                if (config.newspaperCategory?.name == "體育") {
                    return parseSpecialNewsJson(body)
                } else {
                    return parseNowNewsJson(body, this, config)
                }
            }

            override fun getPreference(): NewspaperPreference {
                // Lists for this source use the small-image display mode.
                return NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.SMALL_IMAGE.ordinal)
            }

            // Parses one sports detail object: summary and content each become a block wrapped in
            // a p element, and then photos are appended as content media.
            override fun parseFeedUnit(body: String, eachNews: NewsUnit, config: ParsingConfigPro): ParseNewsResponse {
                try {
                    val contentObj = JSONObject(body)
                    val newsId = contentObj.getString("newsId")
                    val summaryChi = contentObj.getString("summaryChi")
                    val contentChi = contentObj.getString("contentChi")
                    eachNews.addBlock(StringNewsBlock("<p>" + summaryChi + "</p>"))
                    eachNews.addBlock(StringNewsBlock("<p>" + contentChi + "</p>"))

                    val newsPhotos = contentObj.getJSONArray("newsPhotos")
                    for (i in 0 until newsPhotos.length()) {
                        try {
                            // Errors on a single photo are caught per entry, so one bad photo does
                            // not discard the text blocks already added.
                            eachNews.addDefaultContentMedia(newsPhotos.getJSONObject(i).getString("imageFileUrl"))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }

                    return ParseNewsResponse(true, eachNews, RenderInstruction.BLOCK)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Reached only after a JSON failure; blocks added before the failing key stay on
                // eachNews even though the result reports failure.
                return ParseNewsResponse(false, eachNews)
            }

        }

        // Runs after the object is created, because each category below needs newspaper.feedId.
        newspaper.setNameId(R.string.now_news)
                .setDrawableId(R.drawable.now_news_logo)
        newspaper.setBaseUrl("http://d3sli7vh0lsda4.cloudfront.net")
        newspaper.setUseBigImageInListView(false)
        newspaper.addLanguageReps(LocaleUtils.LanguageOption.chinese)

        // Seven categories; only the last uses the special-news endpoint, and its name "體育"
        // selects parseSpecialNewsJson in parseFeed.
        newspaper.setNewspaperCategories(ListBuilder.build(
                NewspaperCategory("http://d3sli7vh0lsda4.cloudfront.net/api/getNewsListv2?category=119&pageSize=20&pageNo=1", "港聞", "hong_kong_news", newspaper.feedId),
                NewspaperCategory("http://d3sli7vh0lsda4.cloudfront.net/api/getNewsListv2?category=120&pageSize=20&pageNo=1", "兩岸國際", "bilateral_and_international", newspaper.feedId),
                NewspaperCategory("http://d3sli7vh0lsda4.cloudfront.net/api/getNewsListv2?category=121&pageSize=20&pageNo=1", "財經", "finance", newspaper.feedId),
                NewspaperCategory("http://d3sli7vh0lsda4.cloudfront.net/api/getNewsListv2?category=500&pageSize=20&pageNo=1", "娛樂", "entertainment", newspaper.feedId),
                NewspaperCategory("http://d3sli7vh0lsda4.cloudfront.net/api/getNewsListv2?category=501&pageSize=20&pageNo=1", "生活", "lifestyle", newspaper.feedId),
                NewspaperCategory("http://d3sli7vh0lsda4.cloudfront.net/api/getNewsListv2?category=502&pageSize=20&pageNo=1", "科技", "tech", newspaper.feedId),
                NewspaperCategory("http://d3sli7vh0lsda4.cloudfront.net/api/getSpNewsList?searchTagsKey=allSportsSearchTags&pageSize=20&pageNo=1", "體育", "sports", newspaper.feedId)
        ))
    }
}
