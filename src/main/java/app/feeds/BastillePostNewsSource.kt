/*
 * Defines one feed source whose requests here all carry a key and a secret header and whose
 * responses are JSON. The feed starts with a fixed set of categories, installed by the also block
 * after construction. performInitiation may later replace them with the categories the API
 * returns. parseFeed turns a category response's posts array into news units, and parseFeedUnit
 * fills one unit with the article's date, title, HTML blocks and share link. Both page loaders
 * send the same three headers, and the async one falls back to the plain downloader when the HTTP
 * client throws.
 */
package app.feeds

import android.content.Context
import android.text.TextUtils
import androidx.core.util.Pair
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import net.HttpClient
import app.language.LocaleUtils
import app.news2.WorkerThreadManager
import app.net.HttpDownloader
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import response.HttpResponse
import app.rss.HtmlUtils
import logging.Logger
import newsfeed.FeedConfig
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

object BastillePostNewsSource {
    /**
     * Sent as the "key" header by performInitiation and by both page loaders; CLIENT_SECRET always
     * goes alongside it as "secret".
     */
    private const val CLIENT_ID: String = "YOUR_API_KEY"
    private const val CLIENT_SECRET: String = "YOUR_API_SECRET"

    /**
     * BLOCK is the feed's default render instruction, matching what a successful parseFeedUnit
     * returns; the also block below sets categories once the object exists, so they can take
     * feed.feedId.
     */
    val source: FeedConfig = object : FeedConfig("bastillepost", RenderInstruction.BLOCK) {
        // Small-image list display, stored by its ordinal; getPreference hands back this same
        // instance on every call.
        private val preference = NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.SMALL_IMAGE.ordinal)

        init {
            nameId = R.string.bastille_post
            drawableId = R.drawable.bastillepost_logo
            baseUrl = "http://www.bastillepost.com/"
            setForceAsPhoneInList(true)
            addLanguageReps(LocaleUtils.LanguageOption.chinese)
        }

        override fun getPreference(): NewspaperPreference {
            return preference
        }

        // Expects a JSON object with a "posts" array and keeps array order. Any JSONException,
        // such as a missing array or a post lacking title, endpoint, thumbnail or publishat,
        // discards the whole page and returns a failed response instead of a partial list.
        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            try {
                val root = JSONObject(responseText)
                val posts = root.getJSONArray("posts")
                val units = ArrayList<NewsUnit>()

                var i = 0
                val n = posts.length()
                while (i < n) {
                    val post = posts.getJSONObject(i)
                    Logger.log("post: %s", post)
                    // Posts whose id is absent or JSON null are skipped silently rather than
                    // failing the page.
                    if (!post.isNull("id")) {
                        val newsUnit = NewsUnit.CREATOR.create()
                        // The unit is added before its fields are read; if one then throws, the
                        // whole list is dropped, so a half-filled unit never leaves this method.
                        units.add(newsUnit)

                        val id = post.getString("id")
                        newsUnit.parsePubDate(null, post.getString("publishat"))
                        val endpoint = post.getString("endpoint")
                        val thumbnail = post.getString("thumbnail")

                        newsUnit.apply {
                            title = post.getString("title")
                            setNewsId(id)
                            // The post's API endpoint is stored as the unit's link.
                            link = endpoint
                            addDefaultImageMedia(thumbnail)
                        }

                        // Summary is optional: isNull is true for both a missing key and a JSON
                        // null, so description is just left unset.
                        if (!post.isNull("summary")) {
                            newsUnit.description = post.getString("summary")
                        }
                    }
                    i += 1
                }

                // An empty posts array still gives a successful response, with no units.
                return ParseFeedResponse(true, units)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return ParseFeedResponse(false)
        }

        // Fetches the category list from the API and swaps it into newspaperCategories. It returns
        // true on every path, including a network error or bad JSON; only feedInitiated shows
        // whether the list was replaced. force and context are not read here.
        override fun performInitiation(force: Boolean, context: Context?): Boolean {
            Logger.log("initFeedList Bastille post")
            val response = HttpResponse()
            try {
                // On IOException the body is never set here, and the emptiness check below decides
                // whether to parse.
                response.setBody(
                    HttpClient.getInstance().get(
                        "https://ita.api.bastillepost.com/ita/api/categories/",
                        Headers.Builder()
                            .add("secret", CLIENT_SECRET)
                            .add("key", CLIENT_ID)
                            .build()
                    )
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // TextUtils.isEmpty treats a null body and a zero-length one the same way.
            if (!TextUtils.isEmpty(response.body)) {
                // The list is replaced only after parsing. A malformed response therefore leaves it
                // as it was, with feedInitiated not set by this call.
                val parsed = ArrayList<NewspaperCategory>()
                try {
                    val root = JSONObject(response.body)
                    val categories = root.getJSONArray("categories")
                    var i = 0
                    val n = categories.length()
                    while (i < n) {
                        val category = categories.getJSONObject(i)
                        // The same name is passed as both the second and third constructor
                        // arguments, where the built-in list uses a display name and a key such as
                        // hong_kong.
                        val name = category.getString("name")
                        // These two categories are left out of the list
                        if (name != "\u535A\u5BA2\u699C" && name != "\u4E00\u5E36\u4E00\u8DEF") {
                            val endpoint = category.getString("endpoint")
                            parsed.add(
                                NewspaperCategory(endpoint, name, name, feedId)
                            )
                        }
                        i += 1
                    }
                    // Replacing rather than appending drops the built-in categories from the also
                    // block entirely.
                    newspaperCategories.clear()
                    newspaperCategories.addAll(parsed)
                    feedInitiated = true
                    Logger.log("Bastille post setInitiatedFeed true")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            return true
        }

        // Downloads one page with the shared worker timeouts, pageKey, and the key, secret and
        // fixed User-Agent headers; the positional flags are the same ones loadFeedPageAsync uses
        // in its fallback.
        override fun loadFeedPage(url: String?): HttpResponse {
            return HttpDownloader.downloadWithHeaders(
                url,
                WorkerThreadManager.connectTimeout,
                WorkerThreadManager.readTimeout,
                false,
                true,
                false,
                true,
                pageKey,
                false,
                null,
                arrayListOf(
                    Pair("key", CLIENT_ID),
                    Pair("secret", CLIENT_SECRET),
                    Pair("User-Agent", "Dalvik/2.1.0 (Linux; U; Android;)")
                )
            )
        }

        // Tries the HTTP client first with the same three headers. If text ends up null, as the
        // catch below makes it, the request is repeated through downloadWithHeaders with arguments
        // identical to loadFeedPage.
        override fun loadFeedPageAsync(url: String?): HttpResponse {
            // A var, because the fallback path replaces this object with the downloader's own
            // response.
            var asyncResponse = HttpResponse()
            val text =
                try {
                    HttpClient.getInstance().get(
                        url,
                        Headers.Builder()
                            .add("secret", CLIENT_SECRET)
                            .add("key", CLIENT_ID)
                            .add("User-Agent", "Dalvik/2.1.0 (Linux; U; Android;)")
                            .build()
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }

            if (text != null) {
                asyncResponse.setBody(text)
            } else {
                // Fall back to the plain downloader when the client request fails
                asyncResponse = HttpDownloader.downloadWithHeaders(
                    url,
                    WorkerThreadManager.connectTimeout,
                    WorkerThreadManager.readTimeout,
                    false,
                    true,
                    false,
                    true,
                    pageKey,
                    false,
                    null,
                    arrayListOf(
                        Pair("key", CLIENT_ID),
                        Pair("secret", CLIENT_SECRET),
                        Pair("User-Agent", "Dalvik/2.1.0 (Linux; U; Android;)")
                    )
                )
            }
            // Logs the body from whichever path produced it.
            Logger.log("https://ita.apibastillepost.com response : %s", asyncResponse.body)
            return asyncResponse
        }

        // Expects posts.post in the response object. All four fields are read before the unit is
        // touched, so a missing one throws first and the failed response carries the unit
        // unchanged.
        override fun parseFeedUnit(
            responseText: String,
            newsUnit: NewsUnit,
            parsingConfig: ParsingConfigPro
        ): ParseNewsResponse {
            try {
                val root = JSONObject(responseText)
                val posts = root.getJSONObject("posts")
                val post = posts.getJSONObject("post")

                val date = post.getString("post_date")
                val content = post.getString("post_content")
                val title = post.getString("post_title")
                val url = post.getString("publishURL")

                // The raw string goes straight into pubDatetime, unlike parseFeed, which passes
                // its date through parsePubDate.
                newsUnit.pubDatetime = date
                newsUnit.title = title
                // The HTML content is split into blocks to match the BLOCK instruction returned
                // next.
                newsUnit.addBlocks(HtmlUtils.splitIntoBlocks(content))
                newsUnit.setSharableLink(url)
                return ParseNewsResponse(true, newsUnit, RenderInstruction.BLOCK)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // On failure the instruction is DONT_RENDER rather than the feed's BLOCK default.
            return ParseNewsResponse(false, newsUnit, RenderInstruction.DONT_RENDER)
        }
    }.also { feed ->
        feed.newspaperCategories = mutableListOf(
            *arrayOf(
                NewspaperCategory(
                    "http://www.bastillepost.com/hongkong/Home/SwitchView?mobile=True&returnUrl=%2Fhongkong%2F",
                    "\u9999\u6E2F",
                    "hong_kong",
                    feed.feedId
                ),
                NewspaperCategory(
                    "http://www.bastillepost.com/hongkong/Home/SwitchView?mobile=True&returnUrl=%2Fhongkong%2F1-%25E6%2594%25BF%25E4%25BA%258B",
                    "\u653F\u4E8B",
                    "politics",
                    feed.feedId
                ),
                NewspaperCategory(
                    "http://www.bastillepost.com/hongkong/Home/SwitchView?mobile=True&returnUrl=%2Fhongkong%2F3-%25E7%25A4%25BE%25E6%259C%2583%25E4%25BA%258B",
                    "\u793E\u6703\u4E8B",
                    "social_matters",
                    feed.feedId
                ),
                NewspaperCategory(
                    "http://www.bastillepost.com/hongkong/Home/SwitchView?mobile=True&returnUrl=%2Fhongkong%2F5-%25E9%258C%25A2%25E8%25B2%25A1%25E4%25BA%258B",
                    "\u9322\u8CA1\u4E8B",
                    "money things",
                    feed.feedId
                ),
                NewspaperCategory(
                    "http://www.bastillepost.com/hongkong/Home/SwitchView?mobile=True&returnUrl=%2Fhongkong%2F19788-%25E9%2599%25B8%25E7%25BE%25BD%25E4%25BB%2581%25E7%2590%2586%25E8%25B2%25A1",
                    "\u9678\u7FBD\u4EC1\u7406\u8CA1",
                    "luk_jyu_jan_finance",
                    feed.feedId
                ),
                NewspaperCategory(
                    "http://www.bastillepost.com/hongkong/Home/SwitchView?mobile=True&returnUrl=%2Fhongkong%2F6-%25E5%25A4%25A7%25E8%25A6%2596%25E9%2587%258E",
                    "\u5927\u8996\u91CE",
                    "big_vision",
                    feed.feedId
                ),
                NewspaperCategory(
                    "http://www.bastillepost.com/hongkong/Home/SwitchView?mobile=True&returnUrl=%2Fhongkong%2F47081-%25E6%25BE%25B3%25E9%2596%2580%25E4%25BA%258B",
                    "\u6FB3\u9580\u4E8B",
                    "macau",
                    feed.feedId
                ),
                NewspaperCategory(
                    "http://www.bastillepost.com/hongkong/Home/SwitchView?mobile=True&returnUrl=%2Fhongkong%2F15267-tv",
                    "Hot TV",
                    "hot_tv",
                    feed.feedId
                )
            )
        )
    }
}
