package app.provider

/** Where the app's news comes from. */
enum class NewsProvider {
    DEFAULT
}
