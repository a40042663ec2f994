package app.util

import android.text.Html
import android.text.Spanned
import androidx.core.text.HtmlCompat
import org.jsoup.Jsoup

/**
 * The HTML as styled text. Headings that repeat the title are dropped, since the title is shown on
 * its own; flags defaults to the legacy mode.
 */
fun String.toSpannedHtml(imageGetter: Html.ImageGetter?, tagHandler: Html.TagHandler?, flags: Int?, title: String?): Spanned {
    val body = Jsoup.parse(this).body()
    if (!title.isNullOrBlank()) body.select("h1, h2, h3, h4, h5, h6").filter { it.text().contains(title.trim()) }.forEach { it.remove() }
    return HtmlCompat.fromHtml(body.html(), flags ?: HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler)
}
