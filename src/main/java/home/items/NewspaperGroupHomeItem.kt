/*
 * Home list entry that groups newspaper ids, their loaded newspapers, a header value and a loading
 * flag.
 */
package home.items

import ff.gg.news.core.model.FFNewspaper

data class NewspaperGroupHomeItem(
    val newspaperIds: List<String>,
    val headerResInt: Int,
    var ffNewspapers: List<FFNewspaper>,
    var loading : Boolean = false
    ) : HomeItem()
