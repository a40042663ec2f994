package newsfeed

import android.net.Uri
import android.webkit.WebView
import java.util.regex.Pattern

/**
 * Blocks a URL whose host, path and whole text each contain a match of the given pattern; a null
 * pattern matches anything.
 */
class UrlFilter(
    private val hostPattern: Pattern?,
    private val pathPattern: Pattern? = null,
    private val urlPattern: Pattern? = null
) : WebViewUrlInterceptor {

    override fun intercept(webview: WebView?, uri: Uri?): Boolean {
        if (uri == null) return false
        return matches(hostPattern, uri.host) && matches(pathPattern, uri.path) && matches(urlPattern, uri.toString())
    }

    private fun matches(pattern: Pattern?, text: String?): Boolean =
        pattern == null || (text != null && pattern.matcher(text).find())
}
