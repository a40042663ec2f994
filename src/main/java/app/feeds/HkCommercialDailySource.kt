package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.HtmlUtils
import newsfeed.FeedConfig
import org.jsoup.Jsoup

val hkCommercialDailySource: FeedConfig =
    object : FeedConfig("hkcommericaldaily", RenderInstruction.BLOCK) {

        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            val doc = Jsoup.parse(responseText)
            // Only the first element whose whole class attribute is cat_new_zs is used. Without
            // one, the feed comes back empty and success is false.
            val sourceElement = doc.getElementsByAttributeValue("class", "cat_new_zs").first()
            val news: MutableList<NewsUnit> = ArrayList()
            if (sourceElement != null) {
                // select("li") finds list items at any depth below the block, not only its direct
                // children.
                val liElements = sourceElement.select("li")
                for (liElem in liElements) {
                    // Only the first anchor in each list item is considered; an item with no
                    // anchor adds nothing.
                    val aElements = liElem.getElementsByTag("a").first()
                    if (aElements != null) {
                        val href = aElements.attr("href")

                        if (!href.contains("/")) {
                            continue
                        }
                        val newsUnit = NewsUnit.CREATOR.create()
                            .setLink("http://www.hkcd.com/" + aElements.attr("href"))
                            .setTitle(aElements.text())
                        news.add(newsUnit)
                    }
                    // Every list item is printed, including the ones skipped above and the ones
                    // without an anchor.
                    println("li: $liElem")
                }
            }
            // Success is reported only when at least one link was collected.
            return ParseFeedResponse(news.size > 0, news)
        }

        public override fun getPreference(): NewspaperPreference
            = NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.NO_IMAGE.ordinal)

        public override fun parseFeedUnit(
            responseText: String,
            newsUnit: NewsUnit,
            parsingConfig: ParsingConfigPro
        ): ParseNewsResponse {
            val doc = org.jsoup.Jsoup.parse(responseText)
            // The space in the selector makes this a descendant match: it finds any element whose
            // class contains content_main anywhere inside a div, and the first such element is
            // used.
            val articleElement = doc.select("div [class*=content_main]").first()
            if (articleElement != null) {
                // The wrapped HTML is split into blocks, and all of them are added to the unit for
                // BLOCK rendering.
                val html = HtmlUtils.wrapHtmlElements(true, articleElement)
                val blocks = HtmlUtils.splitIntoBlocks(html)
                newsUnit.addBlocks(blocks)
                return ParseNewsResponse(true, newsUnit, RenderInstruction.BLOCK)
            }
            // A page without that element reports failure and asks for WEBVIEW_BEST_EFFORT, with
            // no blocks added.
            return ParseNewsResponse(false, newsUnit, RenderInstruction.WEBVIEW_BEST_EFFORT)
        }
    }
        .setNameId(R.string.hk_economical_daily)
        .setDrawableId(R.drawable.hongkongcommericaldaily_logo)
        .setBaseUrl("http://www.hkcd.com.hk/")
        .apply {
            // Each category page URL is later fetched and handed to parseFeed, so every page must
            // contain the cat_new_zs list for its category to show any items.
            val categories = listOf(
                NewspaperCategory("http://www.hkcd.com/node_6.html", "香港", "hong kong", feedId),
                NewspaperCategory("http://www.hkcd.com/node_7.html", "台灣", "taiwan", feedId),
                NewspaperCategory("http://www.hkcd.com/node_52.html", "國際", "international", feedId),
                NewspaperCategory("http://www.hkcd.com/node_41.html", "國際觀察", "observe", feedId),
                NewspaperCategory("http://www.hkcd.com/node_83.html", "香江評論", "hong_kong_comment", feedId),
                NewspaperCategory("http://www.hkcd.com/node_85.html", "財經分析", "finance_analysis", feedId),
                NewspaperCategory("http://www.hkcd.com/node_102.html", "中國財經", "china_finance", feedId),
                NewspaperCategory("http://www.hkcd.com/node_62.html", "國際財經", "international_finance", feedId),
                NewspaperCategory("http://www.hkcd.com/node_59.html", "港樓", "hk_house_market", feedId),
                NewspaperCategory("http://www.hkcd.com/node_25.html", "互聯網", "world_wide_web", feedId),
                NewspaperCategory("http://www.hkcd.com/node_24.html", "IT", "id", feedId),
                NewspaperCategory("http://www.hkcd.com/node_27.html", "數碼家電", "digital_utilities", feedId),
                NewspaperCategory("http://www.hkcd.com/node_8.html", "藝術", "art", feedId),
                NewspaperCategory("http://www.hkcd.com/node_9.html", "時尚", "fashion", feedId),
                NewspaperCategory("http://www.hkcd.com/node_10.html", "旅遊", "travel", feedId)
            )
            setNewspaperCategories(categories)
        }
