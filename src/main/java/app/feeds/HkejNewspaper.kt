/*
 * Builds the news list from the journal's instant-news pages, which carry three different layouts,
 * and prepares article pages for web view display. parseFeed first reads a publication date from
 * the page's date picker. Then, only when the left column exists, it collects headline list items,
 * one top story and the listing blocks, in that order. Site-relative links get the www2 host
 * prepended. Both page loaders download with the shared worker timeouts and the device's request
 * configuration. parseFeedUnit cuts out the article wrapper, and the init block registers nine
 * category pages under this config's feed id.
 */
package app.feeds

import android.text.TextUtils
import device.DeviceInfoUtils
import app.net.HttpDownloader
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import integrity.IntegrityConfig
import app.language.LocaleUtils.LanguageOption
import logging.Logger
import newsfeed.FeedConfig
import org.jsoup.Jsoup
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import response.HttpResponse
import app.rss.HtmlUtils
import app.news2.WorkerThreadManager
import java.util.regex.Pattern

/**
 * Hong Kong Economic Journal
 */
object HkejNewspaper {
  /**
   * Prepended to every relative article link and used as the base of all category URLs.
   */
  private const val hkej2Base = "http://www2.hkej.com"

  @JvmStatic
  val source: FeedConfig = object : FeedConfig("hongkongeconomicjounal", RenderInstruction.WEBVIEW) {

    override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
      val document = Jsoup.parse(responseText)
      // Only the first option's text is used, and it is applied only to units from the headline
      // list; if the date picker or its options are missing, pubDate stays null.
      val dateSearch = document.getElementById("dateSearch")
      val elements = dateSearch?.getElementsByTag("option")
      val option = elements?.first()
      var pubDate: String? = null
      if (option != null) {
        // The trim predicate strips spaces and every control character at or below ' ' from both
        // ends.
        pubDate = option.ownText().trim { it <= ' ' }
      }
      val left = document.getElementById("hkej_leftCol_2014")
      val newsUnits = ArrayList<NewsUnit>()
      if (left != null) {
        var inlineLinks = left.getElementsByAttributeValue("class", "hkej_hl-news_list_2014")
        for (inlineLink in inlineLinks) {
          // Only list items with at least two anchors yield a unit; others have no title or link
          // and are skipped.
          val newsUnit = NewsUnit.CREATOR.create()
          val blockLinks = inlineLink.getElementsByTag("a")
          // the article link is the second anchor of the item
          if (blockLinks.size > 1) {
            var link = blockLinks[1].attr("href")
            val pattern = Pattern.compile("http://.+hkej\\.com")
            val matcher = pattern.matcher(link)
            if (matcher.find()) {
              link = link.substring(matcher.end())
            }
            newsUnit.setTitle(blockLinks[1].ownText())
                .setLink(hkej2Base + link)
                .setSharableLink(hkej2Base + link)
            // The date is set only when the picker gave a non-empty text.
            if (!TextUtils.isEmpty(pubDate)) {
              newsUnit.pubDatetime = pubDate
            }
          }
          val topic = inlineLink.getElementsByAttributeValue("class", "hkej_hl-news_topic_2014")
          // The topic text becomes the description even on items that are then dropped for lacking
          // a second anchor.
          if (topic.size > 0) {
            newsUnit.setDescription(topic.text())
          }
          if (blockLinks.size > 1) {
            newsUnits.add(newsUnit)
          }
        }
        // Only the first matching wrapper is used. It yields one unit, and only when the detail
        // block, its h3 heading anchor, the content block and its anchor are all present.
        val topSections = document.getElementsByAttributeValueContaining("class", "hkej_toc_content_wrapper")
        if (topSections.size > 0) {
          var unit: NewsUnit
          val sec = topSections.get(0)
          val detailForTopSection = sec.getElementsByAttributeValue("class", "hkej_toc_cat_top_detail")
          val contentForTopSection = sec.getElementsByAttributeValue("class", "hkej_toc_cat_top_content")
          if (detailForTopSection.size > 0 && contentForTopSection.size > 0) {
            val detailSection = detailForTopSection.get(0)
            val contentSection = contentForTopSection.get(0)
            val heading_element = detailSection.getElementsByTag("h3")
            if (heading_element.size > 0) {
              val aHeadings = heading_element.get(0).getElementsByTag("a")
              val aContent = contentSection.getElementsByTag("a")
              if (aHeadings.size > 0 && aContent.size > 0) {
                val headingLink = aHeadings.get(0)
                val contentLink = aContent.get(0)
                unit = NewsUnit.CREATOR.create()
                unit.setTitle(headingLink.text())
                    .setLink(if (headingLink.hasAttr("href")) hkej2Base + headingLink.attr("href") else "")
                    .setDescription(contentLink.text())
                newsUnits.add(unit)
              }
            }
          }
        }
        val top_imgbox_slider = document.getElementById("topnews_imgbox_slider_container_a")
        val topnews_listingAll = document.getElementsByAttributeValueContaining("class", "hkej_toc_listingAll_news2")
        // Each listing block becomes a unit only if it has an h3 title. Its description is the
        // first paragraph's own text, and its link comes from the first anchor. A block without
        // anchors is still added, just without a link.
        for (topnews_listing in topnews_listingAll) {
          var newsUnit: NewsUnit
          var paras = topnews_listing.getElementsByTag("p")
          newsUnit = NewsUnit.CREATOR.create()
          var titles = topnews_listing.getElementsByTag("h3")
          if (titles.size > 0) {
            newsUnit.setTitle(titles.get(0).text())
          } else {
            continue
          }
          if (paras.size > 0) {
            newsUnit.setDescription(paras.get(0).ownText())
          }
          var alinks = topnews_listing.getElementsByTag("a")
          if (alinks.size > 0) {
            newsUnit.setLink(hkej2Base + alinks.get(0).attr("href"))
          }
          newsUnits.add(newsUnit)
        }
      }
      // Success is reported only when at least one unit was found; a page without the left column
      // always fails.
      return ParseFeedResponse(newsUnits.isNotEmpty(), newsUnits)
    }

    override fun getPreference(): NewspaperPreference {
      // List items are shown without images; parseFeed attaches no images.
      return NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.NO_IMAGE.ordinal)
    }

    // Both loaders pass identical arguments, so synchronous and asynchronous fetches send the same
    // request options and device-derived configuration.
    override fun loadFeedPage(url: String?): HttpResponse? {
      return HttpDownloader.downloadWithHeaders(
          url, WorkerThreadManager.connectTimeout, WorkerThreadManager.readTimeout,
          isForceTablet, isForceAsPhoneInList, false, false, pageKey, false, null,
          DeviceInfoUtils.toRequestConfig(deviceInfo.getConfig())
      )
    }

    override fun loadFeedPageAsync(url: String?): HttpResponse? {
      return HttpDownloader.downloadWithHeaders(
          url, WorkerThreadManager.connectTimeout, WorkerThreadManager.readTimeout,
          isForceTablet, isForceAsPhoneInList, false, false, pageKey, false, null,
          DeviceInfoUtils.toRequestConfig(deviceInfo.getConfig())
      )
    }

    override fun parseFeedUnit(responseText: String, newsUnit: NewsUnit, parsingConfig: ParsingConfigPro): ParseNewsResponse {
      val doc = Jsoup.parse(responseText)
      val article = doc.getElementById("article-detail-wrapper")
      if (article != null) {
        val next_Article = article.getElementById("next-article-wrapper")
        // The article is logged before the next-article block is removed.
        Logger.log("try to remove next Article wrapper: %s", article)
        next_Article?.remove() //remove the next article wrapper in the message detail
        // The next-article block is removed first so that neither cleaning nor wrapping includes
        // it.
        HtmlUtils.clean(article, newsUnit)
        newsUnit.setRealContent(HtmlUtils.wrapHtmlElements(true, article))
        return ParseNewsResponse(true, newsUnit, RenderInstruction.WEBVIEW)
      }
      // Without the article wrapper, the whole page becomes the real content and is rendered
      // best-effort.
      return ParseNewsResponse(false, newsUnit.setRealContent(responseText), RenderInstruction.WEBVIEW_BEST_EFFORT)
    }
  }
      .setNameId(R.string.hk_economic_journal).setDrawableId(R.drawable.hkej_logo)
      .setBaseUrl(hkej2Base).addLanguageReps(LanguageOption.chinese)
      .setIntegrityConfiguration(IntegrityConfig().setWebViewInRealContent(true))

  /**
   * Category URLs are built from hkej2Base, so changing the host moves every category with it.
   */
  init {
      source.setNewspaperCategories(
          listOf(NewspaperCategory(hkej2Base + "/instantnews", "全部", "all", (source.feedId)),
              NewspaperCategory(hkej2Base + "/instantnews/stock", "港股直擊", "hong_kong_stock", source.feedId),
              NewspaperCategory(hkej2Base + "/instantnews/hongkong", "香港財經", "hong_kong_finance", source.feedId),
              NewspaperCategory(hkej2Base + "/instantnews/property", "地產新聞", "housing", source.feedId),
              NewspaperCategory(hkej2Base + "/instantnews/china", "中國新聞", "china", source.feedId),
              NewspaperCategory(hkej2Base + "/instantnews/international", "國際財經", "international_ finance", source.feedId),
              NewspaperCategory(hkej2Base + "/instantnews/current", "時事脈搏", "current_pulse", source.feedId),
              NewspaperCategory(hkej2Base + "/instantnews/market", "即市股評", "live_stock", source.feedId),
              NewspaperCategory(hkej2Base + "/instantnews/announcement", "重要通告", "important_notice", source.feedId)
          )
      )
  }
}
