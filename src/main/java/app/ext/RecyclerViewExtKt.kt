/*
 * Calls an action for each attached child's ViewHolder, passing the child index rather than the
 * adapter position.
 */
package app.ext

import androidx.recyclerview.widget.RecyclerView

inline fun RecyclerView.forEachViewHolder(action: (viewHolder: RecyclerView.ViewHolder, position: Int) -> Unit) {
    for (i in 0 until childCount) {
        action(getChildViewHolder(getChildAt(i)), i)
    }
}
