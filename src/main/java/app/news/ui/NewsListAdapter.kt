/*
 * Lists news titles as buttons and reports taps to a NewsItemPositionListener. The row at
 * selectedPosition uses a separate chosen layout through view type 0, and every other row uses
 * view type 1. A tap reports the position and then dismisses the bottom sheet found under the tag
 * NewsBottomSheetFragment.
 */
package app.news.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.logic.NewsUnit
import logging.Logger

class NewsListAdapter(
    private val listener: NewsItemPositionListener,
    private val activity: AppCompatActivity
) : RecyclerView.Adapter<NewsListAdapter.NewsViewHolder>(){


    var newsUnits: List<NewsUnit> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Changing this has no setter hook, so it only affects rows bound afterwards unless the
     * adapter is notified.
     */
    var selectedPosition = 0

    class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleButton = itemView.findViewById<Button>(R.id.button_news_title)!!
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val newsUnit = newsUnits[position]
        holder.titleButton.text = newsUnit.title
        holder.titleButton.setOnClickListener {
            // The position captured when the row was bound stays correct because a new list goes
            // through the setter, which rebinds every row.
            listener.onPositionSelected(position)
            val newsBottomSheetFragment = activity.supportFragmentManager
                .findFragmentByTag("NewsBottomSheetFragment") as NewsBottomSheetFragment2?
            Logger.log("newsBottomSheetFragment $newsBottomSheetFragment")
            // The safe call skips dismissal when no fragment carries that tag, for example when
            // the sheet was shown under another tag.
            newsBottomSheetFragment?.dismiss()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (viewType == 0) R.layout.item_simple_chosen_news else R.layout.item_simple_news,
            parent, false
        )
        return NewsViewHolder(view)
    }

    override fun getItemCount() = newsUnits.size

    override fun getItemViewType(position: Int): Int {
        return if (selectedPosition == position) {
            0
        } else {
            1
        }
    }

    companion object
}
