/*
 * Shows one ball item as an image button in a RecyclerView row and toggles its gray state on
 * click. The factory inflates the row layout. bind looks the ball up in a registry, using the
 * item's id as a string, to pick the image. Each click hands the adapter a copy of the bound item
 * with isGray flipped.
 */
package app.bratelin.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import app.bratelin.BallAdapter
import app.bratelin.model.BallItem
import app.markball.style.BallInfoRegistry
import ff.gg.hong.kong.news.newspaper.R

class BallViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val imageButton = view as AppCompatImageButton

    fun bind(item: BallItem, adapter: BallAdapter) {
        val context = itemView.context
        // The lookup key is the id's string form, so id 7 looks up "7". When there is no entry, no
        // image is set.
        BallInfoRegistry.balls[item.id.toString()]?.let { ball ->
            if (item.isGray) {
                // Gray items get the multiplied grey tint. All others show the plain image.
                imageButton.setImageDrawable(tintedDrawable(context, ball.imageRes))
            } else {
                imageButton.setImageResource(ball.imageRes)
            }
        }

        imageButton.setOnClickListener {
            adapter.updateBall(item.copy(isGray = !item.isGray))
        }
    }

    companion object Factory {

        fun create(parent: ViewGroup): BallViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_mark_six_ball_image_button, parent, false)
            return BallViewHolder(view)
        }
    }
}
