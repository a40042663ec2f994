/*
 * Turns the paper's category listing pages into news units and pulls the article body out of
 * detail pages. parseFeed picks each listing item and reads the title and link from its title
 * anchor. It makes site-relative links absolute and attaches a picture URL when the item has one.
 * An item that fails is printed and skipped, so one bad item does not drop the others.
 * loadFeedPageAsync fetches pages with empty headers, and the init block registers six category
 * listing URLs under this config's feed id.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import app.language.LocaleUtils.LanguageOption
import net.HttpClient
import newsfeed.FeedConfig
import okhttp3.Headers
import org.jsoup.Jsoup
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import response.HttpResponse
import java.io.IOException

object HkEconomicTimesNewspaper {
  @JvmStatic
  val source: FeedConfig = object : FeedConfig("hkeconomic_times", RenderInstruction.BLOCK) {


    override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
      val document = Jsoup.parse(responseText)
      // class*= matches substrings, so a container or item whose class list merely contains these
      // names still matches; only direct template_item children of the listing container are
      // taken.
      val sel = "body div[class*=main-listing-container] > div[class*=template_item]"
      val els = document.select(sel)
      val newsUnits: MutableList<NewsUnit> = ArrayList()
      for (el in els) {
        println(el)
        try {
          val item = NewsUnit()
          // The !! throws when an item has no title anchor; the catch below then skips that item
          // and parsing moves on to the next one.
          val headingE = el.select("div[class*=listing-title] > a").first()!!
          val title = headingE.attr("title")
          var link = headingE.attr("href")
          if (link.startsWith("/")) {
            link = "https://paper.hket.com$link"
          }
          item.setTitle(title)
          item.setLink(link)
          item.setSharableLink(link)
          // The unit is added before the image lookup, so an exception in the image step still
          // leaves the titled unit in the list.
          newsUnits.add(item)
          val imgE = el.select("div[class*=listing-image-container] picture img").first()
          if (imgE != null) {
            item.addImageMedia(8, imgE.attr("data-src"))
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
      // Success is reported only when at least one unit was parsed.
      return ParseFeedResponse(newsUnits.isNotEmpty(), newsUnits)
    }

    // On IOException the trace is printed and an HttpResponse with no body set is returned, so
    // callers get an empty response object rather than null.
    override fun loadFeedPageAsync(url: String?): HttpResponse? {
      val r = HttpResponse()
      try {
        val c = HttpClient.getInstance().get(url, Headers.Builder().build())
        r.setBody(c)
      } catch (e: IOException) {
        e.printStackTrace()
      }
      return r
    }

    override fun parseFeedUnit(responseText: String, newsUnit: NewsUnit, parsingConfig: ParsingConfigPro): ParseNewsResponse {
      val doc = Jsoup.parse(responseText)
      val sel = "[class*=article-detail-content-container]"
      val articleE = doc.select(sel).first()
      // When the content container is absent, the raw page is kept as the real content and shown
      // with best-effort web view rendering.
      if (articleE != null) {
        val htmlStr = articleE.toString()
        newsUnit.addStringBlock(htmlStr)
        return ParseNewsResponse(true, newsUnit, RenderInstruction.BLOCK)
      } else {
        return ParseNewsResponse(false, newsUnit.setRealContent(responseText), RenderInstruction.WEBVIEW_BEST_EFFORT)
      }
    }
  }
      .setNameId(R.string.hk_economic_times).setDrawableId(R.drawable.etnet_logo).setBaseUrl("http://paper.hket.com/")
      .addLanguageReps(LanguageOption.chinese).setForceWebViewHeight(true)
  /**
   * The init block runs after source is assigned, so source.feedId can be read for every category.
   */
  init {
      source.setNewspaperCategories(
        listOf(NewspaperCategory("http://paper.hket.com/srap001/%E8%A6%81%E8%81%9E", "要聞", "import_news", source.feedId),
            NewspaperCategory("http://paper.hket.com/srap006/%E5%9C%8B%E9%9A%9B", "國際", "international", source.feedId),
            NewspaperCategory("http://paper.hket.com/srap007/%E5%9C%B0%E7%94%A2", "地產", "estate", source.feedId),
            NewspaperCategory("http://paper.hket.com/srap008/%E6%B8%AF%E8%81%9E", "港聞", "hong_kong", source.feedId),
            NewspaperCategory("http://paper.hket.com/srap009/%E6%94%BF%E6%B2%BB", "政治", "politics", source.feedId),
            NewspaperCategory("http://paper.hket.com/srap013/%E5%89%AF%E5%88%8A", "副刊", "supplement", source.feedId))
    )
  }
}
