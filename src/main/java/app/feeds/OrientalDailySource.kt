/*
 * Reads XML article lists with Jsoup and turns each article element into a NewsUnit whose link
 * points at a per-article XML file. The path prefix and the sharable web path both come from a
 * category code found in the list URL, so the two if-chains must stay in step. parseFeedUnit then
 * reads that article file's paragraph contents into blocks. loadFeedPageAsync downloads pages
 * through the shared HttpClient and returns null when an IOException occurs.
 */
package app.feeds

import android.text.TextUtils
import response.HttpResponse
import net.HttpClient
import app.language.LocaleUtils
import logging.Logger
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.util.ListBuilder
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import ff.gg.news.logic.StringNewsBlock
import newsfeed.FeedConfig
import org.jsoup.Jsoup
import org.jsoup.nodes.DataNode
import org.jsoup.nodes.Element
import org.jsoup.parser.Tag
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Oriental Daily
 */

object OrientalDailySource {

    /**
     * Assigned once in init; the parsers and the category list all hang off this instance.
     */
    val newspaper: FeedConfig

    init {
        newspaper = object : FeedConfig("Oriental_Daily", RenderInstruction.BLOCK) {

            // The body is parsed before the URL check, but the result is discarded when config.url
            // is null, and failure is returned.
            override fun parseFeed(body: String, config: ParsingFeedConfig): ParseFeedResponse {
                val htmlDoc = Jsoup.parse(body)
                val articleList = htmlDoc.select("article")

                if (config.url == null) {
                    return ParseFeedResponse(false)
                }

                // The first matching category code adds one path segment; for example, an odnspt
                // list URL gives a prefix ending in "odnspt/". If no code matches, only the base
                // path is used.
                var prefix: String = "http://content-odn-cdn.on.cc/odntsn/xml/articles/"
                if (config.url!!.contains("odnnews")) {
                    prefix += "odnnews/"
                } else if (config.url!!.contains("odnspt")) {
                    prefix += "odnspt/"
                } else if (config.url!!.contains("odnfea")) {
                    prefix += "odnfea/"
                } else if (config.url!!.contains("odnent")) {
                    prefix += "odnent/"
                } else if (config.url!!.contains("odnfin")) {
                    prefix += "odnfin/"
                } else if (config.url!!.contains("odnchi")) {
                    prefix += "odnchi/"
                }

                val newsList = ArrayList<NewsUnit>()

                // One NewsUnit per article element, in document order.
                for (i in 0..articleList.size - 1) {
                    val articleXml = articleList[i]

                    val eachNews = NewsUnit.CREATOR.create()

                    // first() yields null for any missing child, and the checks below depend on
                    // that.
                    val articleIdXml = articleXml.select("ARTICLE_ID").first()
                    val videoIdXml = articleXml.select("VIDEO_ID").first()
                    val dateXml = articleXml.select("DATE").first()
                    val titleXml = articleXml.select("TITLE").first()
                    val thumbXml = articleXml.select("LARGE_THUMBNAIL").first()
                    val leadXml = articleXml.select("LEAD").first()

                    //parse date
                    val dateText = dateXml!!.text()
                    // An article without DATE throws at the !! above and aborts the whole list.
                    // The date must be an eight-digit yyyyMMdd string, and a parse failure is
                    // swallowed, leaving the publication time unset.
                    try {
                        val pubDate = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(dateText)
                        eachNews.setPubDateMillis(pubDate.time)
                    } catch (e: Exception) { //catch all exceptions

                    }

                    //set link
                    if (articleIdXml != null && titleXml != null) {
                        // Only articles with both an id and a title are kept. Their link is prefix
                        // + trimmed date + "/" + trimmed id + ".xml", and the title is run through
                        // Jsoup again so that any markup inside it becomes plain text.
                        newsList.add(eachNews)
                        eachNews.setLink(prefix + dateXml.text().trim { it <= ' ' } + "/" + articleIdXml.text().trim { it <= ' ' } + ".xml")
                                .setTitle(Jsoup.parse(titleXml.text()).text())
                        // A sharable link is set only when getCategoryFromUrl recognises the list
                        // URL; it uses the untrimmed date and id text.
                        var categoryPath = getCategoryFromUrl(config.url!!)
                        if (categoryPath != null) {
                            var sharableLink = "https://orientaldaily.on.cc/cnt/" + categoryPath + "/" + dateXml.text() + "/mobile/" + articleIdXml.text() + ".html"
                            eachNews.setSharableLink(sharableLink)
                        }
                    }

                    //set thumb image
                    if (thumbXml != null && !TextUtils.isEmpty(thumbXml.text())) {
                        eachNews.addImageMedia(10, "http://img-odn-cdn.on.cc/odntsn" + thumbXml.text())
                        eachNews.setUseFeedImageForNewsDetail(true)
                    }

                    //set lead
                    if (leadXml != null) {
                        eachNews.setDescription(leadXml.text())
                    }
                }

                return ParseFeedResponse(!newsList.isEmpty(), newsList)
            }

            // Maps the category code in a list URL to its web path segment, returning null when no
            // code matches; the codes must match those in the prefix chain in parseFeed.
            fun getCategoryFromUrl(url: String): String? {
                if (url.contains("odnnews")) {
                    return "news"
                } else if (url.contains("odnchi")) {
                    return "china_world"
                } else if (url.contains("odnspt")) {
                    return "sport"
                } else if (url.contains("odnent")) {
                    return "entertainment"
                } else if (url.contains("odnfin")) {
                    return "finance"
                } else if (url.contains("odnfea")) {
                    return "lifestyle"
                }

                return null
            }

            override fun getPreference(): NewspaperPreference {
                return NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.SMALL_IMAGE.ordinal)
            }

            override fun parseFeedUnit(body: String, eachNews: NewsUnit, config: ParsingConfigPro): ParseNewsResponse {

                val htmlDoc = Jsoup.parse(body)

                // A document without a PARAGRAPHES element is treated as a failed parse, and no
                // blocks are added.
                val paragraphList = htmlDoc.select("PARAGRAPHES").first()
                val html = Element(Tag.valueOf("body"), htmlDoc.baseUri())
                if (paragraphList != null) {
                    // PARAGRAPH elements are selected from the whole document, not only from
                    // inside the container found above.
                    val paragraphs = htmlDoc.select("PARAGRAPH")
                    for (i in 0..paragraphs.size - 1) {
                        val paragraphContentXml = paragraphs[i].select("PARAGRAPH_CONTENT").first()

                        if (paragraphContentXml != null) {
                            // A DataNode prints its data without escaping, so the entity-decoded
                            // text of each paragraph reaches the block as raw markup.
                            eachNews.addBlock(StringNewsBlock(DataNode(paragraphContentXml.text()).toString()))
                        }
                    }

                    return ParseNewsResponse(true, eachNews, RenderInstruction.BLOCK)
                }

                return ParseNewsResponse(false, eachNews)
            }

            // Uses the shared HttpClient with no extra options; an IOException is only printed,
            // and null is returned, so callers must handle a missing response.
            override fun loadFeedPageAsync(url: String?): HttpResponse? {
                Logger.log("downloadForFeed url: %s", url)

                var response : HttpResponse? = null
                try {
                    response = HttpClient.getInstance().fetch(url, null)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                return response
            }

        }

        // Registered after the object exists, because the categories below need newspaper.feedId.
        newspaper.setNameId(R.string.oriental_daily)
                .setDrawableId(R.drawable.oriental_daily_logo)
        newspaper.setBaseUrl("http://content-odn-cdn.on.cc")
        newspaper.addLanguageReps(LocaleUtils.LanguageOption.chinese)

        // Each list URL contains the category code that parseFeed and getCategoryFromUrl look for;
        // a new category without a known code gets the base prefix and no sharable link.
        newspaper.setNewspaperCategories(ListBuilder.build(
                NewspaperCategory("http://content-odn-cdn.on.cc/odntsn/xml/articles/odnnews/odnnews_list_iphone.xml","新聞","news", newspaper.feedId),
                NewspaperCategory("http://content-odn-cdn.on.cc/odntsn/xml/articles/odnchi/odnchi_list_iphone.xml","兩岸","bilateral", newspaper.feedId),
                NewspaperCategory("http://content-odn-cdn.on.cc/odntsn/xml/articles/odnspt/odnspt_list_iphone.xml","體育","sports", newspaper.feedId),
                NewspaperCategory("http://content-odn-cdn.on.cc/odntsn/xml/articles/odnent/odnent_list_iphone.xml","娛樂","entertainment", newspaper.feedId),
                NewspaperCategory("http://content-odn-cdn.on.cc/odntsn/xml/articles/odnfin/odnfin_list_iphone.xml","金融","finance", newspaper.feedId),
                NewspaperCategory("http://content-odn-cdn.on.cc/odntsn/xml/articles/odnfea/odnfea_list_iphone.xml","副刊","supplement", newspaper.feedId)
        ))
    }
}
