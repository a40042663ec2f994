/*
 * Defines an RSS-based source whose parsed units all have their descriptions cleared. Its articles
 * render in a web view, prefetching is disabled, and it registers a single category.
 */
package app.feeds

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.logic.NewspaperCategory
import app.language.LocaleUtils.LanguageOption
import newsfeed.FeedConfig
import app.parse.ParseFeedResponse
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import app.rss.RssParser
import app.util.ListBuilder

/**
 * InMediaHK
 */
object InMediaHkNewspaper {
  @JvmStatic
  val source: FeedConfig = object : FeedConfig("inmediahk", RenderInstruction.WEBVIEW) {

    override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
      // Calls the four-argument parser overload with the flags passed as shown.
      val res = RssParser.parseFeed(
          responseText, true, false, false
      )
      for (newsUnit in res.newsUnits) {
        // Every unit's description is cleared before the response is returned.
        newsUnit.description = null
      }
      return res
    }
  }
      .setNameId(R.string.in_media_hk).setDrawableId(R.drawable.inmediahk_logo).setBaseUrl("http://www.inmediahk.net/")
      .addLanguageReps(LanguageOption.chinese).setPrefetchAllowed(false)
      .setNewspaperCategories(ListBuilder.of(NewspaperCategory("http://www.inmediahk.net/full/feed", "獨立媒體", "in_media_hk", "inmediahk"))!!)
}
