/*
 * Turns a JSON feed into NewsUnit objects whose body blocks, description, links, id, date and an
 * optional image are all filled in from the listing response itself. parseFeed walks the
 * data_Result array; for each item, findImageMediaGroup picks the media group whose medium is
 * "image", and the first content URL in that group becomes the unit's image. The chained setters
 * after the object add the name, logo, base URL, big images in the list, the language, no feed
 * refresh and the ten categories. The category URLs embed NewspaperRegistry.deviceId, and that
 * value is read once, when this property is initialized.
 */
package app.feeds

import app.language.LocaleUtils.LanguageOption
import app.newsdata.NewspaperRegistry
import app.parse.ParseFeedResponse
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import ff.gg.news.logic.StringNewsBlock
import newsfeed.FeedConfig
import java.text.SimpleDateFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup

/**
 * The config id "news.mingpao" goes to the FeedConfig constructor. The category URLs differ only
 * in their s parameter, and each category carries this config's feedId.
 */
val mingPao: FeedConfig = object : FeedConfig(
    "news.mingpao",
    RenderInstruction.BLOCK
) {
    // Each entry of the data_Result array becomes one NewsUnit, in array order.
    override fun parseFeed(
        responseText: String,
        parsingFeedConfig: ParsingFeedConfig
    ): ParseFeedResponse {
        // Any JSONException, such as a missing key, a wrong type or an empty media:content array,
        // ends the whole parse. Units built so far are dropped and a failed response is returned.
        try {
            val jo = JSONObject(
                responseText
            )
            val responseList: JSONArray = jo.getJSONArray(
                "data_Result"
            )
            val newsList = ArrayList<NewsUnit>()
            val count: Int = responseList.length()
            for (i in 0 until count) {
                val obj = responseList.getJSONObject(
                    i
                )
                val newsUnit = NewsUnit()
                newsUnit.title = obj.getString(
                    "TITLE"
                )
                // DESCRIPTION is wrapped in a body so Jsoup returns its top-level elements.
                // children() returns elements only, so bare text outside any tag is not turned
                // into a block.
                val elements =
                    Jsoup.parse(
                        "<body> ${
                            obj.getString(
                                "DESCRIPTION"
                            )
                        } </body>"
                    ).body().children()
                elements.forEach {
                    newsUnit.addBlock(
                        StringNewsBlock(
                            it.toString()
                        )
                    )
                }
                // SUMMARY must be an object with a "text" string, or the whole feed fails.
                newsUnit.setDescription(
                    obj.getJSONObject(
                        "SUMMARY"
                    ).getString(
                        "text"
                    )
                )
                // LINK is used both as the sharable link and, below, as the unit's link.
                newsUnit.setSharableLink(
                    obj.getString(
                        "LINK"
                    )
                )
                newsUnit.setNewsId(
                    obj.getString(
                        "GUID"
                    )
                )
                // PUBDATE is parsed with the pattern yyyy-MM-dd HH:mm:ss.
                newsUnit.parsePubDate(
                    SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss"
                    ),
                    obj.getString(
                        "PUBDATE"
                    )
                )
                newsUnit.setLink(
                    obj.getString(
                        "LINK"
                    )
                )
                // These two flags are set on every unit, together with the body blocks added
                // above.
                newsUnit.setUseFeedImageForNewsDetail(
                    true
                )
                newsUnit.setCanDisplayContentImmediately(true)

                // An item without media:group gets no image and is still kept.
                if (obj.has(
                        "media:group"
                    )
                ) {
                    val imageNodes =
                        obj.getJSONArray(
                            "media:group"
                        )
                    val firstImageNode: JSONObject? = findImageMediaGroup(
                        imageNodes
                    )
                    if (firstImageNode != null) {
                        val mediaArray =
                            firstImageNode.getJSONArray(
                                "media:content"
                            )
                        // Only the first media:content entry of the chosen group is used, and its
                        // ATTRIBUTES must hold a "URL" string.
                        val mediaItem =
                            mediaArray.getJSONObject(
                                0
                            )
                        val attributes =
                            mediaItem.getJSONObject(
                                "ATTRIBUTES"
                            )
                        newsUnit.addImageMedia(
                            8,
                            attributes.getString(
                                "URL"
                            )
                        )
                    }
                }
                newsList.add(
                    newsUnit
                )
            }
            // The status is true only if at least one item was parsed; an empty data_Result array
            // gives false.
            val status =
                newsList.isNotEmpty()
            return ParseFeedResponse(
                status,
                newsList
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ParseFeedResponse(
            false
        )
    }

    // Returns the first group whose ATTRIBUTES.MEDIUM equals "image" ignoring case, so "IMAGE"
    // also matches. It returns null when no group matches or the array is empty.
    fun findImageMediaGroup(
        mediaGroups: JSONArray
    ): JSONObject? {
        val count =
            mediaGroups.length()
        for (i in 0 until count) {
            // The try is inside the loop, so a malformed group is logged and skipped, and the
            // search goes on with the next one, unlike the outer parse, which fails as a whole.
            try {
                val obj =
                    mediaGroups.getJSONObject(
                        i
                    )
                val attr =
                    obj.getJSONObject(
                        "ATTRIBUTES"
                    )
                if ("image".equals(
                        attr.getString(
                            "MEDIUM"
                        ),
                        true
                    )
                ) {
                    return obj
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return null
    }

    // The list for this feed is shown without images, and the mode is stored as its enum ordinal.
    override fun getPreference(): NewspaperPreference {
        return NewspaperPreference(
            NewsFeedAdapter.FeedDisplayMode.NO_IMAGE.ordinal
        )
    }
}.setNameId(
    R.string.ming_pao
).setDrawableId(
    R.drawable.mingpaonews_logo
).setBaseUrl(
    "http://newsapp.mingpao.com"
).setUseBigImageInListView(
    true
).addLanguageReps(
    LanguageOption.chinese
).setUseFeedRefresh(
    false
).also { config ->
    config.setNewspaperCategories(
        listOf(
            NewspaperCategory(
                "https://newsapp.mingpao.com/php/api/widget_hitcount1.php?p=pns&s=s00001&i=${NewspaperRegistry.deviceId}&d=1%20day&c=30",
                "要聞",
                "important_news",
                config.feedId
            ),
            NewspaperCategory(
                "https://newsapp.mingpao.com/php/api/widget_hitcount1.php?p=pns&s=s00002&i=${NewspaperRegistry.deviceId}&d=1%20day&c=30",
                "港聞",
                "hong_kong_news",
                config.feedId
            ),
            NewspaperCategory(
                "https://newsapp.mingpao.com/php/api/widget_hitcount1.php?p=pns&s=s00003&i=${NewspaperRegistry.deviceId}&d=1%20day&c=30", "社評",
                "editorial",
                config.feedId

            ),
            NewspaperCategory(
                "https://newsapp.mingpao.com/php/api/widget_hitcount1.php?p=pns&s=s00004&i=${NewspaperRegistry.deviceId}&d=1%20day&c=30", "經濟",
                "economy",
                config.feedId

            ),
            NewspaperCategory(
                "https://newsapp.mingpao.com/php/api/widget_hitcount1.php?p=pns&s=s00005&i=${NewspaperRegistry.deviceId}&d=1%20day&c=30", "副刊",
                "supplement",
                config.feedId

            ),
            NewspaperCategory(
                "https://newsapp.mingpao.com/php/api/widget_hitcount1.php?p=pns&s=s00013&i=${NewspaperRegistry.deviceId}&d=1%20day&c=30", "中國",
                "china",
                config.feedId

            ),
            NewspaperCategory(
                "https://newsapp.mingpao.com/php/api/widget_hitcount1.php?p=pns&s=s00014&i=${NewspaperRegistry.deviceId}&d=1%20day&c=30", "國際",
                "international",
                config.feedId

            ),
            NewspaperCategory(
                "https://newsapp.mingpao.com/php/api/widget_hitcount1.php?p=pns&s=s00015&i=${NewspaperRegistry.deviceId}&d=1%20day&c=30", "體育",
                "sports",
                config.feedId

            ),
            NewspaperCategory(
                "https://newsapp.mingpao.com/php/api/widget_hitcount1.php?p=pns&s=s00016&i=${NewspaperRegistry.deviceId}&d=1%20day&c=30", "娛樂",
                "entertainment",
                config.feedId

            ),
            NewspaperCategory(
                "https://newsapp.mingpao.com/php/api/widget_hitcount1.php?p=pns&s=s00018&i=${NewspaperRegistry.deviceId}&d=1%20day&c=30", "作家專欄",
                "columns",
                config.feedId

            )
        )
    )
}
