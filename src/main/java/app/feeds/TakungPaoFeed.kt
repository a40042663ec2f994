/*
 * Configures a news feed that scrapes the section pages of a website with Jsoup. parseFeed reads
 * the list entries of a section's HTML into NewsUnit items. parseFeedUnit extracts the article
 * body from a detail page as HTML for a WebView, and falls back to the raw page when it finds no
 * body. The nine sections are fixed URLs under TOP_DOMAIN, set in an apply block where feedId
 * refers to the FeedConfig being built.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory

import app.language.LocaleUtils
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.HtmlUtils
import integrity.IntegrityConfig
import newsfeed.FeedConfig

import java.util.ArrayList

import org.jsoup.Jsoup

object TakungPaoFeed {
    /**
     * Serves as both the base URL and the root of every category URL.
     */
    private const val TOP_DOMAIN = "http://www.takungpao.com.hk"

    val feed: FeedConfig =
        object : FeedConfig("takungpao", RenderInstruction.WEBVIEW) {
            override fun getPreference(): NewspaperPreference {
                return NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.NO_IMAGE.ordinal)
            }

            override fun parseFeed(
                responseText: String,
                parsingFeedConfig: ParsingFeedConfig
            ): ParseFeedResponse {
                // The section URL is passed as Jsoup's base URI; the attr values read below are
                // taken as written in the markup.
                val doc = Jsoup.parse(responseText, parsingFeedConfig.url)
                // Selects the direct children whose class contains content under elements whose
                // class contains list_tuwen; each one is a list entry.
                val elements =
                    doc.select("[class*=list_tuwen] > [class*=content]")
                val newsUnitList = ArrayList<NewsUnit>()
                for (ele in elements) {
                    // Matches a class attribute containing " txt" with a leading space, so txt
                    // must follow another class name. Entries without such an element are skipped.
                    val txtElement = ele.getElementsByAttributeValueContaining("class", " txt").first() ?: continue
                    val title =
                        txtElement.select("[class*=title] > a").first()
                    val intor =
                        txtElement.select("[class*=intor] > a").first()
                    val time =
                        txtElement.select("[class*=time] > span").first()
                    val img = txtElement.select("[class*=pic] img").first()

                    // The title anchor is required, because it supplies the title attribute and
                    // the href used as both link and sharable link. Description, time and image
                    // are optional.
                    if (title != null) {
                        val newsUnit: NewsUnit = NewsUnit.CREATOR.create()
                        newsUnit.setTitle(title.attr("title"))
                            .setLink(title.attr("href"))
                            .setSharableLink(title.attr("href"))
                        // The unit is added before the optional setters run, which works because
                        // the list holds the same object.
                        newsUnitList.add(newsUnit)
                        if (intor != null) {
                            newsUnit.setDescription(intor.text())
                        }
                        if (time != null) {
                            newsUnit.setPubDatetime(time.text())
                        }
                        if (img != null) {
                            newsUnit.addDefaultImageMedia(img.attr("src"))
                        }
                    }
                }
                return ParseFeedResponse(!newsUnitList.isEmpty(), newsUnitList)
            }

            override fun parseFeedUnit(
                responseText: String,
                newsUnit: NewsUnit,
                parsingConfig: ParsingConfigPro
            ): ParseNewsResponse {
                var doc = Jsoup.parse(responseText)
                if (doc != null) {
                    // The first element under body whose class contains tkp_content is taken as
                    // the article body.
                    val content =
                        doc.select("body [class*=tkp_content]").first()

                    if (content != null) {
                        // HtmlUtils.clean runs on the element and the unit before wrapping, so the
                        // cleaned markup becomes the real content.
                        HtmlUtils.clean(content, newsUnit)
                        newsUnit.setRealContent(HtmlUtils.wrapHtmlElements(true, content))
                        return ParseNewsResponse(
                            true, newsUnit,
                            RenderInstruction.WEBVIEW
                        )
                    }
                }
                // Without that element, the raw page is stored as the real content and the unit is
                // returned with false and WEBVIEW_BEST_EFFORT.
                return ParseNewsResponse(
                    false, newsUnit.setRealContent(responseText),
                    RenderInstruction.WEBVIEW_BEST_EFFORT
                )
            }
        }.setNameId(R.string.ta_kung_pao)
            .setDrawableId(R.drawable.takung_logo)
            .setBaseUrl(TOP_DOMAIN)
            .addLanguageReps(LocaleUtils.LanguageOption.chinese)
            .setIntegrityConfiguration(
                IntegrityConfig()
                    .setWebViewInRealContent(true)
                    .setProcessFetchContentFail(true)
            )
            .apply {
                // Inside apply the receiver is the FeedConfig, so feedId is that config's own id.
                // Each category pairs a section URL with a Chinese display name and an English
                // key.
                setNewspaperCategories(
                    listOf(
                        NewspaperCategory(
                            "$TOP_DOMAIN/hongkong/",
                            "香港",
                            "hong_kong",
                            feedId
                        ),
                        NewspaperCategory(
                            "$TOP_DOMAIN/mainland/",
                            "內地",
                            "mainland_china",
                            feedId
                        ),
                        NewspaperCategory("$TOP_DOMAIN/taiwan/", "台灣", "taiwan", feedId),
                        NewspaperCategory(
                            "$TOP_DOMAIN/international/",
                            "國際",
                            "international",
                            feedId
                        ),
                        NewspaperCategory("$TOP_DOMAIN/opinion/", "評論", "comment", feedId),
                        NewspaperCategory("$TOP_DOMAIN/finance/", "經濟", "economy", feedId),
                        NewspaperCategory("$TOP_DOMAIN/culture/", "文化", "culture", feedId),
                        NewspaperCategory("$TOP_DOMAIN/sports/", "體育", "sports", feedId),
                        NewspaperCategory("$TOP_DOMAIN/ent/", "娛樂", "entertainment", feedId)
                    )
                )
            }
}
