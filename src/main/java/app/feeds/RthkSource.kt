/*
 * Defines one news source as a FeedConfig that fetches a single XML feed, parses it with a dom4j
 * reader that has external entities and DTD loading turned off, and turns each item into a
 * NewsUnit whose content is an HTML block built from its image link and description. Every
 * category shares the same feed URL, so parseFeed keeps an item only when its catname texts match
 * the selected category's name. The init block registers those categories on rthkSource. Kotlin
 * runs an object's initialisers in textual order, so rthkSource is assigned before init reads its
 * feedId.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import app.util.CategoryUtils
import response.HttpResponse
import app.language.LocaleUtils
import net.HttpClient
import app.parse.ParseFeedResponse
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.HtmlUtils
import newsfeed.FeedConfig
import okhttp3.Headers

import java.io.IOException
import java.io.StringReader
import java.util.ArrayList

import org.dom4j.Document
import org.dom4j.DocumentException
import org.dom4j.Element
import org.dom4j.io.SAXReader
import org.jsoup.parser.Tag
import org.xml.sax.InputSource
import org.xml.sax.SAXException

object RthkSource {

    /**
     * Builds a dom4j Document from the raw response text. Malformed XML throws DocumentException,
     * which parseFeed catches.
     */
    private fun parseFeedDocument(text: String): Document {
        val reader = SAXReader()
        for (feature in listOf(
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        )) {
            // Each feature is set in its own try, so a parser that rejects one of them still gets
            // the others turned off.
            try {
                reader.setFeature(feature, false)
            } catch (e: SAXException) {
                // feature not supported by the underlying parser
            }
        }
        // Any entity the document still refers to is answered from an in-memory reader, so the
        // parser opens no URL or file for it.
        reader.setEntityResolver { _, _ -> InputSource(StringReader("")) }
        return reader.read(StringReader(text))
    }

    val rthkSource = object : FeedConfig(
        "RTHK",
        RenderInstruction.BLOCK
    ) {
        // One RTHK feed holds every category. An item is kept when one of its catname texts equals
        // the selected category's name, or when the selection is "總覽".
        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            val category = parsingFeedConfig.newspaperCategory
            // With no category selected the name is null, so this flag is false. The filter below
            // then drops every item, because null is never in combinedCategories, and the result
            // is an empty, unsuccessful response.
            val fetchAllCategories = category?.name == "總覽"

            try {
                val document: Document = parseFeedDocument(responseText)
                val rootElement: Element = document.rootElement

                // Only item elements that are direct children of the root are visited.
                val items = rootElement.elementIterator("item")

                val resultNewsUnits = ArrayList<NewsUnit>()
                for (next in items) {
                    // A NewsUnit is created for every item, including ones the category filter
                    // later discards.
                    val newsUnit = NewsUnit.CREATOR.create()

                    val firstElements = next.elementIterator()
                    // Stays empty when the item has no categories. An empty list never contains a
                    // category name, so such items only show under "總覽".
                    val combinedCategories = ArrayList<String>()
                    for (subNext in firstElements) {
                        // Children with other names are ignored. If title or description appears
                        // twice, the later text wins.
                        when (subNext.name) {
                            "title" -> newsUnit.title = subNext.text
                            "description" -> newsUnit.description = subNext.text
                            "link" -> {
                                val link = subNext.text
                                // The item link serves as both the link and the sharable link.
                                newsUnit.setLink(link).setSharableLink(link)
                            }
                            "pubDate" -> newsUnit.parsePubDate(null, subNext.text)
                            "categories" -> {
                                val subElements = subNext.elementIterator("catname")
                                for (subSubNext in subElements) {
                                    // Each catname text is kept separately, so an item under
                                    // "本地" and "財經" shows under both categories.
                                    combinedCategories += subSubNext.text
                                }
                            }
                        }
                    }

                    // a single feed carries all categories, so keep only the items of the selected one
                    if (!fetchAllCategories) {
                        val newspaperCategory = parsingFeedConfig.newspaperCategory
                        // Example: with 財經 selected, an item whose catnames are 本地 and 財經 is kept,
                        // while one with only 國際 is skipped. The match is exact string equality.
                        if (newspaperCategory?.name !in combinedCategories) {
                            continue
                        }
                    }

                    val imageLink = newsUnit.firstImageLink
                    // With an image link the block is an img followed by the description
                    // paragraph; without one it holds only the paragraph.
                    val content = if (imageLink != null) {
                        val imageHtmlElement = org.jsoup.nodes.Element(
                            Tag.valueOf("img"), ""
                        ).attr("src", imageLink)
                        // A missing description gives an empty paragraph.
                        val descriptionElement = org.jsoup.nodes.Element(Tag.valueOf("p"), "")
                            .text(newsUnit.description ?: "")
                        HtmlUtils.wrapHtmlElements(true, imageHtmlElement, descriptionElement)
                    } else {
                        val descriptionElement = org.jsoup.nodes.Element(Tag.valueOf("p"), "")
                            .text(newsUnit.description ?: "")
                        HtmlUtils.wrapHtmlElements(true, descriptionElement)
                    }
                    // The block comes from feed data alone; the unit is then flagged as
                    // displayable right away and added to the result.
                    newsUnit.addStringBlock(content)
                    newsUnit.setCanDisplayContentImmediately(true)
                    resultNewsUnits.add(newsUnit)
                }

                // Success needs at least one kept item, so a well-formed feed with no match for
                // the category reports failure just as a parse error does.
                return ParseFeedResponse(resultNewsUnits.isNotEmpty(), resultNewsUnits)
            } catch (e: DocumentException) {
                e.printStackTrace()
            } catch (npe: NullPointerException) {
                // A NullPointerException anywhere in the loop also ends parsing, and the units
                // gathered so far are dropped.
                npe.printStackTrace()
            }
            return ParseFeedResponse(isSuccess = false)
        }

        override fun loadFeedPageAsync(requestUrl: String?): HttpResponse {
            try {
                // An IOException gives HttpResponse.create() instead of propagating.
                return HttpClient.getInstance().fetch(requestUrl, Headers.of("Accept", "*/*"))
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return HttpResponse.create()
        }

        // Stores the ordinal of FeedDisplayMode.NO_IMAGE, not the enum value itself.
        override fun getPreference(): NewspaperPreference
            = NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.NO_IMAGE.ordinal)
    }
        .setNameId(R.string.rthk)
        .setDrawableId(R.drawable.rthk_logo)
        .setBaseUrl("http://www.rthk.hk/")
        .addLanguageReps(LocaleUtils.LanguageOption.chinese)
        .setUseFeedRefresh(false)

    init {
        // All five categories point at the same URL and differ only in name and id. A name must
        // equal a catname text in the feed to match anything, and 總覽 is the one name that turns
        // filtering off.
        val categories = CategoryUtils.toList(
            NewspaperCategory(
                "http://rthk9.rthk.hk/rthkonthego/xml/c_expressnews_all.xml",
                "總覽",
                "conclusion",
                rthkSource.feedId
            ),
            NewspaperCategory(
                "http://rthk9.rthk.hk/rthkonthego/xml/c_expressnews_all.xml",
                "本地",
                "local",
                rthkSource.feedId
            ),
            NewspaperCategory(
                "http://rthk9.rthk.hk/rthkonthego/xml/c_expressnews_all.xml",
                "大中華",
                "big_china",
                rthkSource.feedId
            ),
            NewspaperCategory(
                "http://rthk9.rthk.hk/rthkonthego/xml/c_expressnews_all.xml",
                "財經",
                "finance",
                rthkSource.feedId
            ),
            NewspaperCategory(
                "http://rthk9.rthk.hk/rthkonthego/xml/c_expressnews_all.xml",
                "國際",
                "international",
                rthkSource.feedId
            )
        )
        rthkSource.setNewspaperCategories(categories)
    }
}
