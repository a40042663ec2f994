/*
 * Holds string constants for content kinds; a private list also names "video url".
 */
package app.news.ui

object ContentType {
    private val allTypes: List<String> = listOf("normal",
        "webview",
        "standalone webview",
        "video url")
    val TYPE_NORMAL = "normal"
    val TYPE_WEBVIEW = "webview"
    val TYPE_STANDALONE_WEBVIEW = "standalone webview"
}
