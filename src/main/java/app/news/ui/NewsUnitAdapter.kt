/*
 * Lists news titles as buttons and draws the selected position with its own layout. A tap on a
 * title reports its index to the listener, then dismisses any bottom sheet registered under the
 * tag "NewsBottomSheetFragment" in the activity's fragment manager. setSelectedPosition only
 * stores the index without notifying. Calling it after rows are bound changes nothing on screen
 * until those rows are rebound.
 */
package app.news.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewsUnit
import logging.Logger

class NewsUnitAdapter(private val listener: NewsItemPositionListener, private val activity: AppCompatActivity) : RecyclerView.Adapter<NewsUnitAdapter.TitleViewHolder>() {

    companion object {}

    private var selectedPosition = 0
    var newsUnits: List<FFNewsUnit> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        val newsUnit = newsUnits[position]
        holder.titleButton.text = newsUnit.title
        holder.titleButton.setOnClickListener {
            // position is the index captured when this row was bound.
            listener.onPositionSelected(position)
            val newsBottomSheetFragment = activity.supportFragmentManager.findFragmentByTag("NewsBottomSheetFragment") as NewsBottomSheetFragment?
            Logger.log("newsBottomSheetFragment $newsBottomSheetFragment")
            newsBottomSheetFragment?.dismiss()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        // View type 0 is the selected row, as decided in getItemViewType.
        val layoutId = if (viewType == 0) R.layout.item_simple_chosen_news else R.layout.item_simple_news
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return TitleViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // With selectedPosition 2, row 2 gets type 0 and every other row gets type 1.
        return if (selectedPosition == position) 0 else 1
    }

    override fun getItemCount() = newsUnits.size

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleButton: Button = view.findViewById(R.id.button_news_title)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }
}
