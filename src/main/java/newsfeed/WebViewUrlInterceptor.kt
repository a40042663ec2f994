package newsfeed

import android.net.Uri
import android.webkit.WebView

/** Claims a URL that a feed's web view is about to load; true means the web view must not load it. */
interface WebViewUrlInterceptor {
    fun intercept(webview: WebView?, uri: Uri?): Boolean
}
