/*
 * View holder for a row of six ball images showing a lucky-number pick. Tapping the row copies a
 * share text built from the numbers and event details to the clipboard, or draws numbers first
 * when there are none. The draw button always draws again. A draw calls the item's drawSixNumbers
 * with the row position, passes a copy holding the new numbers to the ItemChangeListener, and
 * paints the balls on this holder right away.
 */
package app.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.markball.style.BallInfoRegistry
import app.ralbenix.ItemChangeListener
import app.ui.extensions.ToastUtils
import app.util.copyToClipboard
import app.util.getUserLocale
import com.google.android.material.button.MaterialButton
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.marksixv2.models.LuckyNumberItem
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2

class LuckyNumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val drawButton = view.findViewById<MaterialButton>(R.id.button_draw)!!

    private val ballImageView1 = view.findViewById<ImageView>(R.id.image_view_ball_1)!!
    private val ballImageView2 = view.findViewById<ImageView>(R.id.image_view_ball_2)!!
    private val ballImageView3 = view.findViewById<ImageView>(R.id.image_view_ball_3)!!
    private val ballImageView4 = view.findViewById<ImageView>(R.id.image_view_ball_4)!!
    private val ballImageView5 = view.findViewById<ImageView>(R.id.image_view_ball_5)!!
    private val ballImageView6 = view.findViewById<ImageView>(R.id.image_view_ball_6)!!

    /**
     * Kept in on-screen order, so the number at index i of a list is drawn on the i-th ball.
     */
    private val ballImageViews: List<ImageView> =
        listOf(
            ballImageView1,
            ballImageView2,
            ballImageView3,
            ballImageView4,
            ballImageView5,
            ballImageView6
        )

    /**
     * Both listeners capture this item and position, so they are reset on every bind to keep a
     * recycled holder on its current row.
     */
    fun bind(luckyNumberItem: LuckyNumberItem, position: Int, replacedBy: ItemChangeListener) {
        itemView.setOnClickListener {
            shareLuckyNumber(this, luckyNumberItem, position, replacedBy, it)
        }
        drawButton.setOnClickListener {
            drawAgainOnClick(luckyNumberItem, position, replacedBy, this, it)
        }
        // Null sixNumbers means nothing has been drawn yet, so every ball shows the question-mark
        // image.
        luckyNumberItem.sixNumbers?.let {
            showBalls(it)
        } ?: ballImageViews.forEach {
            it.setImageResource(R.drawable.mark_six_ball_question)
        }
    }

    /**
     * A list shorter than six, or a number with no BallInfoRegistry entry (keyed by its decimal
     * string, 7 → "7"), leaves that image as it was.
     */
    private fun showBalls(list: List<Int>) {
        ballImageViews.forEachIndexed { index, image ->
            val number = list.getOrNull(index)
            number?.let {
                BallInfoRegistry.balls[it.toString()]?.let {
                    image.setImageResource(it.imageRes)
                }
            }
        }
    }


    companion object Factory {

        private fun drawNumbers(
            item: LuckyNumberItem,
            position: Int,
            replacedBy: ItemChangeListener,
            holder: LuckyNumberViewHolder
        ) {
            val sixNumbers = item.drawSixNumbers.invoke(position)

            // The listener gets a copy; the item captured by this holder's click lambdas keeps its
            // old numbers until bind runs again.
            replacedBy.onItemChanged(
                item.copy(sixNumbers = sixNumbers),
                position,
                true
            )

            holder.showBalls(sixNumbers)
        }

        private fun shareLuckyNumber(
            holder: LuckyNumberViewHolder,
            item: LuckyNumberItem,
            position: Int,
            replacedBy: ItemChangeListener,
            view: View
        ) {
            val context = holder.itemView.context
            val sixNumbers = item.sixNumbers
            val ralbeNixEvent: RalbeNixEventV2? = item.ralbeNixEventV2

            if (sixNumbers != null) {
                // The numbers are joined with " + ", so [3, 12, 25] becomes "3 + 12 + 25".
                val joinToString = sixNumbers.map { it ->
                    it.toString()
                }.reduce { acc, s -> "$acc + $s" }


                // The event line is formatted first from mark_six_info_1 and becomes the first
                // argument of the share text, followed by the joined numbers, the app name and the
                // link.
                context.copyToClipboard(
                    holder.itemView.context.getString(R.string.lucky_number),
                    context.getString(
                        R.string.lucky_number_share_text,
                        context.getString(
                            R.string.mark_six_info_1,
                            ralbeNixEvent?.externalId,
                            ralbeNixEvent?.drawDateStr,
                            ralbeNixEvent?.getDrawDateOfWeek(context.getUserLocale())
                        ),
                        joinToString,
                        context.getString(R.string.app_name),
                        @Suppress("SpellCheckingInspection")
                        "links.example/share"
                    )
                )

                ToastUtils.showShortToastRes(view.context, R.string.text_copied_to_clipboard)
            } else {
                // With no numbers yet, a row tap draws them instead of sharing.
                drawNumbers(
                    item,
                    position,
                    replacedBy,
                    holder
                )
            }
        }

        /**
         * Unlike a row tap, this draws again whether or not numbers already exist, replacing them.
         */
        private fun drawAgainOnClick(
            item: LuckyNumberItem,
            position: Int,
            replacedBy: ItemChangeListener,
            holder: LuckyNumberViewHolder,
            view: View
        ) {
            drawNumbers(
                item,
                position,
                replacedBy,
                holder
            )
        }

        /**
         * attachToRoot is false because the RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): LuckyNumberViewHolder {
            return LuckyNumberViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_lucky_number,
                    parent,
                    false
                )
            )
        }
    }

}
