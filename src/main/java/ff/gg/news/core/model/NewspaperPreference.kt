/*
 * Stores per-newspaper display settings, and the feed mode defaults to the big-image ordinal.
 */
package ff.gg.news.core.model

import ff.gg.news.features.newsfeed.NewsFeedAdapter

data class NewspaperPreference(
    val feedDisplayModeOrdinal: Int = NewsFeedAdapter.FeedDisplayMode.BIG_IMAGE.ordinal,
)
