/*
 * Callback interface that reports a changed item, its position and an init flag.
 */
package app.ralbenix

interface ItemChangeListener {
    fun onItemChanged(item: Any?, position: Int, init: Boolean)
}
