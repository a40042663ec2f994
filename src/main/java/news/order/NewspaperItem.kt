/*
 * Pairs a feed configuration with a flag for whether it is enabled.
 */
package news.order

import newsfeed.FeedConfig

data class NewspaperItem(val enabled: Boolean, val newspaper: FeedConfig)
