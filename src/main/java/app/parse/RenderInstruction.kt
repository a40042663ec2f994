/*
 * The ways parsed article content can be displayed, or left unrendered.
 */
package app.parse

enum class RenderInstruction {
    HTML_STR_TO_TEXT_VIEW,
    BLOCK,
    WEBVIEW,
    WEBVIEW_BEST_EFFORT,
    DONT_RENDER
}
