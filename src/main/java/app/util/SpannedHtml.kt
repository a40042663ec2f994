package app.util

import android.text.Html
import android.text.Spanned
import androidx.core.text.HtmlCompat
import app.rss.HtmlUtils
import org.jsoup.Jsoup

/**
 * The HTML as styled text. Headings that repeat the title are dropped, since the title is shown on
 * its own; flags defaults to the legacy mode.
 */
fun String.toSpannedHtml(imageGetter: Html.ImageGetter?, tagHandler: Html.TagHandler?, flags: Int?, title: String?): Spanned {
    val body = Jsoup.parse(this).body()
    HtmlUtils.removeHeadingsContaining(body, title)
    return HtmlCompat.fromHtml(body.html(), flags ?: HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler)
}
