/*
 * Pairs a core-model newspaper with whether the user has it enabled.
 */
package news.order

import ff.gg.news.core.model.FFNewspaper

data class FFNewspaperItem(val ffNewspaper: FFNewspaper, val enabled : Boolean)
