/*
 * Binds a compact card for one draw: a summary line, up to seven ball images with a plus sign, a
 * first-prize line and an update time. The display mode decides whether the second line and the
 * update time are visible. The progress bar follows the loading flag but does not stop the bind.
 * When the item has an event, the balls are placed by draw position and drawn plain or through
 * tintedDrawable according to chosenBalls, and a click listener opens the detail screen. Without
 * an event, the texts, the images and the listener are cleared.
 */
package app.holders

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bratelin.holder.tintedDrawable
import app.markball.style.BallInfo
import app.markball.style.BallInfoRegistry
import app.util.getUserLocale
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import ff.gg.news.features.marksixv2.models.RalbeNixDrawResult
import ff.gg.news.features.marksixv2.models.SimpleRalbeNixEventItemV2
import navigation.ActivityLauncher
import java.math.BigDecimal
import util.formatTime

class SimpleRalbeNixEventViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  private val container: ViewGroup = view.findViewById(R.id.content_container)!!

  private val info1View: TextView = view.findViewById(R.id.text_view_info_1)!!

  private val ballImageView1: ImageView = view.findViewById(R.id.image_view_ball_1)!!

  private val ballImageView2: ImageView = view.findViewById(R.id.image_view_ball_2)!!

  private val ballImageView3: ImageView = view.findViewById(R.id.image_view_ball_3)!!

  private val ballImageView4: ImageView = view.findViewById(R.id.image_view_ball_4)!!

  private val ballImageView5: ImageView = view.findViewById(R.id.image_view_ball_5)!!

  private val ballImageView6: ImageView = view.findViewById(R.id.image_view_ball_6)!!

  private val ballImageView7: ImageView = view.findViewById(R.id.image_view_ball_7)!!

  private val plusImageView: ImageView = view.findViewById(R.id.image_view_plus)!!

  /**
   * The list order is the on-screen order: view i shows the result at index i after sorting by
   * position.
   */
  private val ballImageViews: List<ImageView> = listOf(ballImageView1, ballImageView2,
      ballImageView3, ballImageView4, ballImageView5, ballImageView6, ballImageView7)

  private val info2View: TextView = view.findViewById(R.id.text_view_info_2)!!

  private val progressBar: ProgressBar = view.findViewById(com.mopub.mobileads.base.R.id.progress_bar)!!

  private val updateAtView: TextView = view.findViewById(R.id.text_view_update_at)!!

  private val navigator: ActivityLauncher = MyApplicationClass.getInstance().appComponent.activityLauncher

  fun bind(item: SimpleRalbeNixEventItemV2) {
    val context = itemView.context

    // Applied before the event check, so minimal mode also holds for cards with no event.
    if (item.displayMode == SimpleRalbeNixEventItemV2.DISPLAY_MODE_MINIMAL) {
      info2View.visibility = GONE
      updateAtView.visibility = GONE
    } else {
      info2View.visibility = VISIBLE
      updateAtView.visibility = VISIBLE
    }

    // Unlike the other holders, loading does not return early, so the content below is bound while
    // the bar is visible.
    progressBar.visibility = if (item.loading) VISIBLE else GONE

    // With no event, the texts and balls are cleared and the click listener is removed.
    item.ralbeNixEventV2?.let { ralbeNixEventV2 ->
      plusImageView.visibility = VISIBLE
      // The locale only affects the weekday name passed as the third format argument, after
      // externalId and drawDateStr.
      val userLocale = context.getUserLocale()
      info1View.text = context.getString(R.string.mark_six_info_1,
          ralbeNixEventV2.externalId, ralbeNixEventV2.drawDateStr, ralbeNixEventV2.getDrawDateOfWeek(userLocale))

      // For example, results at positions 3, 1 and 2 fill views 1 to 3 in the order 1, 2, 3. Views
      // 4 to 7 get null from getOrNull and stay empty.
      val sortedResults: List<RalbeNixDrawResult> = ralbeNixEventV2.ralbeNixDrawResults.sortedBy { it.position }
      ballImageViews.forEachIndexed { i, ballImageView ->
        ballImageView.setImageDrawable(null)
        val ballNo = sortedResults.getOrNull(i)?.ballNo
        // The registry is keyed by the ball number's string form, and chosenBalls is matched
        // against its Int value. A number missing from the registry leaves the view empty.
        ballNo?.let { ballNumber ->
          val ballInfo: BallInfo? = BallInfoRegistry.balls[ballNumber.toString()]
          // Balls outside a non-empty chosen set get the alternate drawable
          if (item.chosenBalls.isNullOrEmpty() || item.chosenBalls.contains(ballNumber.toInt())) {
            ballInfo?.let { ballImageView.setImageResource(it.imageRes) }
          } else {
            ballInfo?.let { ballImageView.setImageDrawable(tintedDrawable(context, it.imageRes)) }
          }
        }
      }

      // The result with the lowest position is treated as the first prize.
      val firstPrizeResult = ralbeNixEventV2.ralbeNixPrizeResults.sortedBy { it.position }.firstOrNull()
      // A winning unit of 2 gives the first_prize_winning_unit text with "2". Zero (at any scale),
      // a null winningUnit or an empty result list all give no_one_wins_first_prize.
      info2View.text = firstPrizeResult?.let { prizeResult ->
        prizeResult.winningUnit?.let {
          if (BigDecimal.ZERO.compareTo(it) != 0) {
            context.getString(R.string.first_prize_winning_unit, "$it")
          } else {
            context.getString(R.string.no_one_wins_first_prize)
          }
        } ?: context.getString(R.string.no_one_wins_first_prize)
      } ?: context.getString(R.string.no_one_wins_first_prize)
      updateAtView.text = context.getString(R.string.update_at, ralbeNixEventV2.updatedAt?.let { it.formatTime() } ?: "-")

      // Replaced on every bind with an event. It navigates only when navigateOnClick is true and
      // the view's context is an Activity.
      itemView.setOnClickListener {
        if (item.navigateOnClick && context is Activity) {
          navigator.openRalbeNixDetailForResult(context, 222, ralbeNixEventV2.id)
        }
      }
    } ?: run {
      // The plus image and the progress bar are left as set earlier.
      info1View.text = null
      info2View.text = null
      updateAtView.text = null
      ballImageViews.forEach { it.setImageDrawable(null) }
      itemView.setOnClickListener(null)
    }
  }

  companion object Factory {
    /**
     * attachToRoot is false, so RecyclerView attaches the inflated card itself.
     */
    fun create(parent: ViewGroup): SimpleRalbeNixEventViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      return SimpleRalbeNixEventViewHolder(inflater.inflate(R.layout.item_simple_mark_six_event_card, parent, false))
    }
  }
}
