/*
 * A mutable feed-parsing input: feed config, category, URL and host activity, each nullable and
 * null by default.
 */
package app.parse

import android.app.Activity
import ff.gg.news.logic.NewspaperCategory
import newsfeed.FeedConfig

data class ParsingFeedConfig(
    var newspaper: FeedConfig? = null,
    var newspaperCategory: NewspaperCategory? = null,
    var url: String? = null,
    var activity: Activity? = null
)
