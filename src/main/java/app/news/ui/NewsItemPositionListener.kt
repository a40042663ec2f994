/*
 * Callback through which the news list reports the item position the user tapped.
 */
package app.news.ui

interface NewsItemPositionListener {
    fun onPositionSelected(position: Int)
}
