/*
 * Binds one upcoming-draw item into the card inflated by Factory.create. The navigator is fetched
 * from the application component when the holder is built, and RecyclerView calls bind with each
 * item. While the item is loading, bind shows the progress bar and stops there. Otherwise it fills
 * each text from the item's event, putting "-" wherever a value is null. It hides the name and
 * jackpot rows when they have no value, and sets a click listener that opens the detail screen for
 * the event id.
 */
package app.holders

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.formatPlain
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import ff.gg.news.features.marksixv2.models.NextRalbeNixEventItemV2
import navigation.ActivityLauncher

class NextRalbeNixEventViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  private val progressBar: ProgressBar = view.findViewById(com.mopub.mobileads.base.R.id.progress_bar)!!

  private val headerView: TextView = view.findViewById(R.id.text_view_header)!!

  private val drawDateView: TextView = view.findViewById(R.id.text_view_draw_date)!!

  private val drawNumberView: TextView = view.findViewById(R.id.text_view_draw_number)!!

  private val stopSellingTimeView: TextView = view.findViewById(R.id.text_view_stop_selling_time)!!

  private val drawStartTimeView: TextView = view.findViewById(R.id.text_view_draw_start_time)!!

  private val drawStartTimeHeaderView: TextView = view.findViewById(R.id.text_view_draw_start_time_header)!!

  private val turnoverView: TextView = view.findViewById(R.id.text_view_turnover)!!

  private val jackpotView: TextView = view.findViewById(R.id.text_view_jackpot)!!

  private val jackpotHeaderView: TextView = view.findViewById(R.id.text_view_jackpot_header)!!

  private val firstDivisionFundHeaderView: TextView = view.findViewById(R.id.text_view_estimated_1_st_division_prize_fund_header)!!

  private val firstDivisionFundView: TextView = view.findViewById(R.id.text_view_estimated_1_st_division_prize_fund)!!

  private val nameHeaderView: TextView = view.findViewById(R.id.text_view_name_header)!!

  private val nameView: TextView = view.findViewById(R.id.text_view_name)!!

  /**
   * Resolved once per holder from the application singleton, so the application instance must
   * already exist when holders are created.
   */
  private val navigator: ActivityLauncher = MyApplicationClass.getInstance().appComponent.activityLauncher

  fun bind(item: NextRalbeNixEventItemV2) {
    val context = itemView.context
    // Set before the loading check, so the header matches nextDraw even while the card only shows
    // the progress bar.
    headerView.visibility = if (item.nextDraw) VISIBLE else GONE

    // The early return leaves every other view with whatever a previous bind gave it, including
    // the click listener.
    if (item.loading) {
      progressBar.visibility = VISIBLE
      return
    }
    progressBar.visibility = GONE

    drawDateView.text = item.ralbeNixEventV2?.drawDateStr ?: "-"

    // The let block ends in an assignment, which gives Unit rather than null, so the run branch
    // executes only when the event or sbName is null.
    item.ralbeNixEventV2?.sbName?.let {
      nameView.text = it
      nameHeaderView.visibility = VISIBLE
      nameView.visibility = VISIBLE
    } ?: run {
      nameHeaderView.visibility = GONE
      nameView.visibility = GONE
    }

    drawNumberView.text = item.ralbeNixEventV2?.externalId ?: "-"

    stopSellingTimeView.text = item.ralbeNixEventV2?.stopSellingTimeStr ?: "-"

    // Hidden on every bind whatever the event holds; no start time is ever written into these
    // views.
    drawStartTimeView.visibility = GONE
    drawStartTimeHeaderView.visibility = GONE


    turnoverView.text = item.ralbeNixEventV2?.betAmount?.let { it.formatPlain() } ?: "-"

    jackpotView.text = item.ralbeNixEventV2?.jackPotAmount?.let { it.formatPlain() } ?: "-"
    // With a null jackpot, the "-" text set above is never shown, because both the header and the
    // value are hidden.
    jackpotHeaderView.visibility = if (item.ralbeNixEventV2?.jackPotAmount != null) VISIBLE else GONE
    jackpotView.visibility = if (item.ralbeNixEventV2?.jackPotAmount != null) VISIBLE else GONE

    firstDivisionFundView.text = item.ralbeNixEventV2?.firstDivisionPrizeFund?.let { it.formatPlain() } ?: "-"
    // Only an existing but empty prize result list means the fund is still an estimate
    firstDivisionFundHeaderView.text = context.getString(if (item.ralbeNixEventV2?.ralbeNixPrizeResults?.isEmpty() == true) R.string.estimated_1_st_division_prize_fund else R.string.first_division_prize_fund)

    // Navigation needs navigateOnClick to be true and both the event and its id to be non-null; in
    // any other case the click does nothing.
    itemView.setOnClickListener {
      if (item.navigateOnClick) {
        item.ralbeNixEventV2?.let { ralbeNixEventV2 ->
          ralbeNixEventV2.id?.let {
            navigator.openRalbeNixDetail(context, it)
          }
        }
      }
    }
  }

  companion object Factory {
    /**
     * attachToRoot is false, so the parent only supplies layout params and RecyclerView attaches
     * the view itself.
     */
    fun create(parent: ViewGroup): NextRalbeNixEventViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      return NextRalbeNixEventViewHolder(inflater.inflate(R.layout.item_next_mark_six_event, parent, false))
    }
  }
}
