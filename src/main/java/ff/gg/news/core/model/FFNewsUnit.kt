package ff.gg.news.core.model

// Different content display method
const val RENDER_INSTRUCTION_VIDEO_URL = "video url"
/**
 * Matched by exact text, spaces included, so each value must stay distinct.
 */
const val RENDER_INSTRUCTION_STANDALONE_WEBVIEW = "standalone webview"
const val RENDER_INSTRUCTION_WEBVIEW = "webview"
const val RENDER_INSTRUCTION_NORMAL = "normal"
