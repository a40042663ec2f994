/*
 * Turns the HTML pages of a news website into NewsUnit objects with Jsoup. parseFeed reads a
 * category listing page and builds one unit per post, with its link, title, date and a thumbnail.
 * parseFeedUnit then reads one article page and adds a header image and the body blocks to the
 * unit it is given. The object is built as a FeedConfig, and the chained setters after it add the
 * name, logo, base URL, language and category list.
 */
package app.feeds

import app.language.LocaleUtils.LanguageOption
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.util.ListBuilder
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.Image
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.ImageNewsBlock
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import ff.gg.news.logic.StringNewsBlock
import logging.Logger
import newsfeed.FeedConfig
import java.net.URI
import java.text.SimpleDateFormat
import org.jsoup.Jsoup

/**
 * The config id "metro" and RenderInstruction.BLOCK go to the FeedConfig constructor; the trailing
 * also block reads config.feedId, so every category it creates carries this config's id.
 */
val metroDaily: FeedConfig = object : FeedConfig(
    "metro",
    RenderInstruction.BLOCK
) {

    // Listing posts are the elements under the element with id "content" whose class attribute
    // contains "ipost"; their order in the page is kept in the result.
    override fun parseFeed(
        responseText: String,
        parsingFeedConfig: ParsingFeedConfig
    ): ParseFeedResponse {
        val soup = Jsoup.parse(responseText)
        val contentDiv = soup.getElementById("content")
        val newsList = ArrayList<NewsUnit>()
        // A page without an element with id "content" yields an empty list, so the response
        // reports failure.
        if (contentDiv != null) {
            // This is a substring match on the whole class attribute, so class="ipost featured"
            // matches, and so does any longer class name that contains "ipost".
            val items = contentDiv.getElementsByAttributeValueContaining(
                "class",
                "ipost"
            )
            for (item in items) {
                val image =
                    item.getElementsByAttributeValueContaining("class", "entry-image").firstOrNull()
                val title =
                    item.select("[class*=entry-content] a").firstOrNull()
                val releaseDate =
                    item.select("[class*=entry-meta] li").firstOrNull()
                // A post needs a link inside its entry-content element to be kept; the image and
                // the date are optional.
                if (title == null) {
                    continue
                }
                val newsUnit = NewsUnit()
                // baseUrl is read with !!, so parsing throws if the chained setBaseUrl call below
                // has not run.
                val baseURI = URI.create(
                    baseUrl!!
                )
                val absUrl = URI(
                    baseURI.scheme,
                    baseURI.authority,
                    title.attr("href"),
                    null,
                    null
                ).toString()
                newsUnit.link =
                    absUrl
                newsUnit.title = title.text()
                // The first li in entry-meta is parsed with the pattern yyyy-MM-dd.
                if (releaseDate != null) {
                    newsUnit.parsePubDate(
                        SimpleDateFormat(
                            "yyyy-MM-dd"
                        ),
                        releaseDate.text()
                    )
                }
                if (image != null) {
                    // the picture is set as a CSS background: url('...')
                    val styleText = image.attr("style")
                    // The lazy group captures the text between url(' and '). From
                    // "background-image:url('/a.jpg')" it takes "/a.jpg". A url() with double
                    // quotes or no quotes does not match, and then no image is added.
                    val regex = Regex(
                        "url\\('(.*?)'\\)"
                    )
                    val urlMatch = regex.find(
                        styleText
                    )
                    if (urlMatch != null) {
                        val image = urlMatch.groupValues[1]
                        newsUnit.addDefaultImageMedia(
                            image
                        )
                    }
                }
                newsList.add(
                    newsUnit
                )
            }
        }
        // The status is true only when at least one post was parsed.
        return ParseFeedResponse(
            newsList.isNotEmpty(),
            newsList
        )

    }

    // The display mode is stored as its enum ordinal, so the order of FeedDisplayMode constants
    // matters.
    override fun getPreference(): NewspaperPreference {
        return NewspaperPreference(
            NewsFeedAdapter.FeedDisplayMode.SMALL_IMAGE.ordinal
        )
    }

    // The article is the first element whose class contains "single-post". The header image and
    // body come from div descendants of it whose class contains entry-image and entry-content.
    override fun parseFeedUnit(
        responseText: String,
        newsUnit: NewsUnit,
        parsingConfig: ParsingConfigPro
    ): ParseNewsResponse {
        val soup = Jsoup.parse(responseText)
        val singlePost =
            soup.getElementsByAttributeValueContaining("class", "single-post")
        val post = singlePost.firstOrNull()
        Logger.debug("single Post $post")
        // Without such an element the unit comes back unchanged in a failed response.
        if (post != null) {
            val entryImage = post.select(
                "div [class*=entry-image]"
            ).firstOrNull()
            val entryContent = post.select(
                "div [class*=entry-content]"
            ).firstOrNull()
            if (entryContent != null) {
                // The header image is taken from a CSS background, in the same way as the listing
                // thumbnail.
                if (entryImage != null) {
                    val styleText = entryImage.attr("style")
                    val regex = Regex(
                        "url\\('(.*?)'\\)"
                    )
                    val urlMatch = regex.find(
                        styleText
                    )
                    if (urlMatch != null) {
                        newsUnit.addDefaultContentMedia(
                            urlMatch.groupValues[1]
                        )
                    }
                }
                // Only direct children of the content element are read. Paragraphs are kept as raw
                // HTML, a table adds only its first img, and every other tag is ignored.
                for (child in entryContent.children()) {
                    val tag = child.tagName()
                    if (tag == "p") {
                        newsUnit.addBlock(
                            StringNewsBlock(
                                child.toString()
                            )
                        )
                    } else if (tag == "table") {
                        val image = child.getElementsByTag("img").firstOrNull()
                        if (image != null) {
                            val src = image.attr(
                                "src"
                            )
                            // The image id is the hash of its src, so the same src always gives
                            // the same id.
                            newsUnit.addBlock(
                                ImageNewsBlock(
                                    null,
                                    Image(
                                        src.hashCode(),
                                        null,
                                        null,
                                        null,
                                        src
                                    )
                                )
                            )
                        }
                    }
                }
            }
            // Success is reported whenever the post element exists, even if no entry-content was
            // found and no block was added.
            return ParseNewsResponse(
                true,
                newsUnit,
                RenderInstruction.BLOCK
            )
        }
        return ParseNewsResponse(
            false,
            newsUnit
        )
    }
}.setNameId(
    R.string.metro_daily_hk
).setDrawableId(
    R.drawable.metrologo
).setBaseUrl(
    "https://www.metrodaily.hk/"
).addLanguageReps(
    LanguageOption.chinese
).also { config ->
    config.setNewspaperCategories(
        ListBuilder.build(
            *arrayOf(
                NewspaperCategory(
                    "https://www.metrodaily.hk/pages/0/30",
                    "熱話",
                    "Hot Topics",
                    config.feedId
                ),
                NewspaperCategory(
                    "https://www.metrodaily.hk/pages/0/31",
                    "時尚",
                    "Fashion",
                    config.feedId
                ),
                NewspaperCategory(
                    "https://www.metrodaily.hk/pages/0/32",
                    "食玩",
                    "Ear Play",
                    config.feedId
                ),
                NewspaperCategory(
                    "https://www.metrodaily.hk/pages/0/33",
                    "生活",
                    "Lifestyle",
                    config.feedId
                ),
                NewspaperCategory(
                    "https://www.metrodaily.hk/pages/0/34",
                    "旅遊",
                    "Travel",
                    config.feedId
                ),
                NewspaperCategory(
                    "https://www.metrodaily.hk/pages/0/35",
                    "親子",
                    "Parent",
                    config.feedId
                ),
                NewspaperCategory(
                    "https://www.metrodaily.hk/pages/0/36",
                    "娯樂",
                    "Entertainment",
                    config.feedId
                ),
                NewspaperCategory(
                    "https://www.metrodaily.hk/pages/0/36",
                    "娯樂",
                    "Entertainment",
                    config.feedId
                )

            )
        )
    )
}
