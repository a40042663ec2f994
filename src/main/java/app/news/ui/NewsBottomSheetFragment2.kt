/*
 * Shows all news units in a bottom sheet so the user can jump to one. newInstance stores the units
 * and the current position in the fragment arguments. onViewCreated reads them back and hands them
 * to a NewsListAdapter bound to the host activity, then scrolls the list to that position. The
 * host activity must be an AppCompatActivity that implements NewsItemPositionListener, or the
 * casts in onViewCreated throw.
 */
package app.news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.news.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.logic.NewsUnit

// This fragment is to display all news units for the user to select
class NewsBottomSheetFragment2 : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.newsRecyclerView)!!
        val newsItemListener = activity as NewsItemPositionListener
        val newsListAdapter =
            NewsListAdapter(newsItemListener, activity as AppCompatActivity)
        newsListAdapter.newsUnits =
            arguments!!.getParcelableArrayList<NewsUnit>("newsUnits")!!
        // The selected position only decides which row gets the chosen layout. A missing key falls
        // back to the first row.
        newsListAdapter.selectedPosition = arguments!!.getInt("current position", 0)
        recyclerView.adapter = newsListAdapter

        // The same RecyclerView is fetched again here, and its layout manager scrolls to the
        // current item so that item is visible when the sheet opens.
        val newsRecyclerView = view.findViewById<RecyclerView>(ViewIds.newsRecyclerView)!!
        val layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false).apply {
            scrollToPosition(arguments!!.getInt("current position", 0))
        }
        newsRecyclerView.layoutManager = layoutManager
    }

    companion object {
        /**
         * Data goes through the arguments Bundle so it survives fragment re-creation, and the keys
         * must match those read in onViewCreated. The list is copied into an ArrayList because
         * putParcelableArrayList needs one. The adapter dismisses the sheet by the tag
         * NewsBottomSheetFragment, so it must be shown under that tag.
         */
        fun newInstance(newsUnits: List<NewsUnit>, currentPosition: Int): NewsBottomSheetFragment2 {
            val newsBottomSheetFragment = NewsBottomSheetFragment2()
            newsBottomSheetFragment.arguments = Bundle().apply {
                putParcelableArrayList("newsUnits", ArrayList(newsUnits))
                putInt("current position", currentPosition)
            }
            return newsBottomSheetFragment
        }
    }
}
