/*
 * Blocks chosen web requests inside a WebView by answering them with an empty response instead of
 * letting them load. Both shouldInterceptRequest overloads lead into interceptAdRequest. It first
 * asks the optional caller-supplied predicate and then applies a fixed host check. A null result
 * from it means the WebView fetches the resource itself.
 */
package app.news.ui

import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import logging.Logger

class AdBlockWebViewClient(
    private val shouldInterceptUrl: ((WebView?, Uri) -> Boolean)? = null
) : WebViewClientCompat() {

    override fun shouldInterceptRequest(
        view: WebView?,
        url: String?
    ): WebResourceResponse? {
        Logger.log("shouldInterceptRequest Old")
        // From Lollipop on, the WebResourceRequest overload does the blocking, so this string
        // overload passes straight to super and the check does not run twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.shouldInterceptRequest(view, url)
        }

        val mUri: Uri = Uri.parse(url)
        return interceptAdRequest(view, mUri)
            ?: super.shouldInterceptRequest(view, url)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest
    ): WebResourceResponse? {
        Logger.log("shouldInterceptRequest New")
        // Below Lollipop this overload does no blocking and only delegates, leaving the work to
        // the string overload above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return super.shouldInterceptRequest(view, request)
        }

        return interceptAdRequest(view, request.url)
            ?: super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceErrorCompat
    ) {
        super.onReceivedError(view, request, error)
    }

    // Returns an empty response for blocked requests, null to load normally
    fun interceptAdRequest(view: WebView?, uri: Uri): WebResourceResponse? {
        // A null predicate or a false result falls through to the fixed host check below, so the
        // caller can only add blocks, never lift them.
        if (shouldInterceptUrl?.invoke(view, uri) == true) {
            // An empty response carries no MIME type, encoding or body, so the WebView gets
            // nothing for this resource.
            return WebResourceResponse(null, null, null)
        }

        return when {
            // Matching is by substring of the authority, so a host such as
            // ads.googleads.example.com is blocked too. A URI with no authority gives null here
            // and is never blocked by this rule.
            uri.authority?.contains("cf.cdn.vid.ly") == true ||
                    uri.authority?.contains("googleads") == true -> {
                Logger.log("block googleads or cf.cdn: %s", uri.authority)
                WebResourceResponse(null, null, null)
            }
            else -> null
        }
    }
}
