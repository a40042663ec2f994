/*
 * Scrapes the Headline Daily realtime pages. parseFeed turns each instantnews-list element into a
 * NewsUnit with a title, absolute link, time, image and description. parseFeedUnit turns an
 * article page into one HTML block. Both page-loading overrides fetch through the shared
 * HttpClient and return an empty HttpResponse instead of throwing when the fetch fails. The
 * categories are built inside apply so that each NewspaperCategory can read feedId from the
 * configured object.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import ff.gg.news.logic.StringNewsBlock
import app.language.LocaleUtils
import net.HttpClient
import response.HttpResponse
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rating.ArticleParser
import logging.Logger
import date.DateUtils
import newsfeed.FeedConfig
import java.io.IOException
import org.jsoup.Jsoup
import org.jsoup.select.Elements

val headlineDailySource: FeedConfig = object : FeedConfig("HEADLINE DAILY", RenderInstruction.BLOCK) {
    public override fun parseFeed(
        responseText: String,
        parsingFeedConfig: ParsingFeedConfig
    ): ParseFeedResponse {
        val doc = Jsoup.parse(responseText)
        // This is an exact match on the whole class attribute, so an element that carries extra
        // classes besides instantnews-list is not picked up.
        val dataElements: Elements = doc.getElementsByAttributeValue("class", "instantnews-list")
        val newsArray: MutableList<NewsUnit> = ArrayList()
        for (dataElement in dataElements) {
            Logger.debug("instantNew headline: %s", dataElement.toString())
            val newsUnit: NewsUnit = NewsUnit.CREATOR.create()

            // Unlike the exact match above, these are substring matches: any class value that
            // contains topic or des qualifies.
            val topicElements = dataElement.getElementsByAttributeValueContaining("class", "topic")
            val desElements = dataElement.getElementsByAttributeValueContaining("class", "des")

            // An entry that lacks either part is skipped entirely and never reaches newsArray.
            if (topicElements.size > 0 && desElements.size > 0){
                val titleElements: Elements
                val topicElement = topicElements[0]
                titleElements = topicElement.getElementsByTag("h4")

                //need to set pubDatetime
                val timeElement = topicElement.getElementsByAttributeValueContaining("class","time").first()
                if (timeElement != null){
                    // Trimming with it <= ' ' strips spaces and control characters from both ends,
                    // the same as Java's String.trim.
                    val timeText = timeElement.ownText().trim { it <= ' ' }
                    val parsedDate = DateUtils.parseFlexible(timeText)
                    // The second item of the result is used as a Date. When it is present, the
                    // time is stored as epoch millis; otherwise the trimmed raw text is kept as
                    // pubDatetime, so the time is not lost.
                    if (parsedDate?.second != null){
                        newsUnit.pubDateMillis = parsedDate!!.second!!.time
                    }else{
                        newsUnit.pubDatetime = timeText
                    }
                }

                // The title is read from the first link in the h4 tags. Only when there is no h4
                // at all is the first h1 link tried. If neither yields a link, the unit is still
                // added, with no title or link.
                if (titleElements.size > 0){
                    val aEle = titleElements[0].getElementsByTag("a")
                    if (aEle.size > 0){
                        val aElement = aEle[0]
                        val title = aElement.text()
                        val url = "https://hd.stheadline.com" + aElement.attr("href")
                        newsUnit.setTitle(title).setLink(url).setSharableLink(url)
                    }
                }else{
                    val titleElement = topicElement.getElementsByTag("h1").first()
                    if (titleElement != null){
                        val aElement = titleElement.getElementsByTag("a").first()
                        if (aElement != null){
                            val title = aElement.text()
                            val url = "https://hd.stheadline.com" + aElement.attr("href")
                            newsUnit.setTitle(title).setLink(url).setSharableLink(url)
                        }
                    }
                }

                val desElement = desElements.get(0)

                val imgs = desElement.getElementsByTag("img")
                if (imgs.size > 0){
                    val imgUrl = "http:" + imgs.get(0).attr("src")
                    newsUnit.addDefaultImageMedia(imgUrl)
                }

                val desTxts = desElement.getElementsByAttributeValueContaining("class","text")
                if (desTxts.size > 0){
                    val desTxt = desTxts.get(0).text()
                    newsUnit.description = desTxt
                }
                newsArray.add(newsUnit)
            }

        }
        // Success is reported only when at least one entry was parsed; an empty list gives false.
        return ParseFeedResponse(newsArray.size > 0, newsArray)
    }

    override fun loadFeedPage(url: String?): HttpResponse {
        var httpResponse : HttpResponse?  = null
        // An IOException is printed and swallowed, and a null result is replaced with an empty
        // HttpResponse, so callers never receive null.
        try {
            httpResponse = HttpClient.getInstance().fetch(url, null)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (httpResponse == null)
            httpResponse = HttpResponse()
        return httpResponse
    }

    override fun loadFeedPageAsync(url: String?): HttpResponse {
        var response: HttpResponse? = null
        // This body is the same as loadFeedPage: the same fetch call, with the same empty-response
        // fallback on failure or null.
        try {
            response = HttpClient.getInstance().fetch(url, null)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (response == null) {
            response = HttpResponse()
        }

        return response
    }

    public override fun getPreference(): NewspaperPreference
        = NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.NO_IMAGE.ordinal)

    /**
     * Extracts the article content from the page into a single HTML block.
     */
    public override fun parseFeedUnit(
        responseText: String,
        newsUnit: NewsUnit,
        parsingConfig: ParsingConfigPro
    ): ParseNewsResponse {
        val doc = Jsoup.parse(responseText)
        // The first topic element anchors the article. Its parent is searched for the content
        // element, so the title and the body must share that parent.
        val topicElements = doc.getElementsByAttributeValueContaining("class", "topic")
        if (topicElements.size > 0){
            // This is an exact class match, so a content element with additional classes is not
            // found and the WEBVIEW fallback below is used.
            val contentElements = topicElements[0].parent()!!.getElementsByAttributeValue("class", "content")
            if (contentElements.size > 0){
                val contentE = contentElements[0]
                // Cleaning happens before the carousel lookup, so the carousel is searched for in
                // the cleaned tree.
                ArticleParser.cleanArticle(contentE, newsUnit)
                val imgCarousels = contentE.getElementsByAttributeValue("class", "content-carousel")
                var content = StringBuilder()
                content.append("<html><head></head><body>")
                // Only the first image of the first carousel is kept, and it is placed ahead of
                // the body. The carousel is then removed from contentE so it is not serialized a
                // second time below.
                if (imgCarousels.size > 0){
                    val imgE = imgCarousels[0]
                    var imgs = imgE.getElementsByTag("img")
                    if (imgs.size > 0){
                        val img = "<img src=\"" + "http:" + imgs[0].attr("src") + "\"/>"
                        content.append(img)
                    }

                    imgE.remove()
                }
                // The whole document becomes a single StringNewsBlock, which matches the BLOCK
                // instruction returned with it.
                content.append(contentE.toString()).append("</body></html>")
                newsUnit.addBlock(StringNewsBlock(content.toString()))
                return ParseNewsResponse(true, newsUnit, RenderInstruction.BLOCK)
            }
        }

        // When the topic or content element is missing, no block is added, but the result still
        // reports success and asks for WEBVIEW.
        return ParseNewsResponse(true, newsUnit, RenderInstruction.WEBVIEW)
    }
}
    .setNameId(R.string.headline_daily)
    .setDrawableId(R.drawable.headlinenews)
    .setBaseUrl("http://hd.stheadline.com")
    .setUseBigImageInListView(true)
    .addLanguageReps(LocaleUtils.LanguageOption.chinese)
    .apply {
        setNewspaperCategories(
            listOf(
                NewspaperCategory("http://hd.stheadline.com/news/realtime/hk/%E5%8D%B3%E6%99%82-%E6%B8%AF%E8%81%9E/", "港聞", "hong kong", feedId),
                NewspaperCategory("http://hd.stheadline.com/news/realtime/fin/%E5%8D%B3%E6%99%82-%E8%B2%A1%E7%B6%93//", "經濟", "economy", feedId),
                NewspaperCategory("http://hd.stheadline.com/news/realtime/pp/%E5%8D%B3%E6%99%82-%E5%9C%B0%E7%94%A2/", "財經", "finance", feedId),
                NewspaperCategory("http://hd.stheadline.com/news/realtime/chi/%E5%8D%B3%E6%99%82-%E4%B8%AD%E5%9C%8B/", "中國", "china", feedId),
                NewspaperCategory("http://hd.stheadline.com/news/realtime/wo/%E5%8D%B3%E6%99%82-%E5%9C%8B%E9%9A%9B/", "國際", "internation", feedId),
                NewspaperCategory("http://hd.stheadline.com/news/realtime/spt/%E5%8D%B3%E6%99%82-%E9%AB%94%E8%82%B2/", "體育", "sports", feedId)
            )
        )
    }
