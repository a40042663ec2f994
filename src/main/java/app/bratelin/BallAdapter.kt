/*
 * Holds 49 ball items numbered 1 to 49 in order, so each item's position is its number minus one;
 * updateBall relies on that to replace one item in place and redraw only its row.
 */
package app.bratelin

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bratelin.holder.BallViewHolder
import app.bratelin.model.BallItem

class BallAdapter(

) : RecyclerView.Adapter<BallViewHolder>() {

    val balls = mutableListOf<BallItem>()

    init {

        for (number in 1..49) {
            balls.add(BallItem(number = number))
        }
    }

    fun updateBall(ballItem: BallItem) {
        // Ball 7 maps to index 6; a number outside 1..49 makes the list assignment throw.
        val index = ballItem.number - 1

        balls[index] = ballItem
        notifyItemChanged(index)
    }

    override fun onBindViewHolder(holder: BallViewHolder, position: Int) {
        holder.bind(balls[position], this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BallViewHolder {

        return BallViewHolder.create(parent)
    }

    override fun getItemCount(): Int = balls.size

}
