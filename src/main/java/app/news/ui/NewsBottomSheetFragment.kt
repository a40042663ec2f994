/*
 * Shows news titles in a vertical list inside a bottom sheet, with one row marked as current.
 * newInstance packs the list and the current index into the arguments bundle. onViewCreated reads
 * them back, builds a NewsUnitAdapter from them and scrolls to that index. The hosting activity
 * must implement NewsItemPositionListener and be an AppCompatActivity, because both casts run when
 * the view is created.
 */
package app.news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewsUnit
import app.news.ViewIds

class NewsBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * The keys "newsUnits" and "current position" must match the reads in onViewCreated, and
         * FFNewsUnit must be Parcelable to go in the bundle.
         */
        internal fun newInstance(newsUnits: List<FFNewsUnit>, currentPosition: Int): NewsBottomSheetFragment {
            val newsBottomSheetFragment = NewsBottomSheetFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("newsUnits", ArrayList(newsUnits))
            bundle.putInt("current position", currentPosition)
            newsBottomSheetFragment.arguments = bundle
            return newsBottomSheetFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val newsAdapter = NewsUnitAdapter(activity as NewsItemPositionListener, activity as AppCompatActivity)
        newsAdapter.newsUnits = arguments!!.getParcelableArrayList("newsUnits")!!
        // Marks the current row before the adapter is attached, so the first layout already uses
        // the chosen-row layout for it; a missing key falls back to 0.
        newsAdapter.setSelectedPosition(arguments!!.getInt("current position", 0))
        requireView().findViewById<RecyclerView>(ViewIds.VIEW_ID_NEWS_CAROUSEL)!!.adapter = newsAdapter

        requireView().findViewById<RecyclerView>(ViewIds.VIEW_ID_NEWS_CAROUSEL)!!.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false).apply {
            // Uses the same index as the selection, so the chosen title starts in view.
            scrollToPosition(arguments!!.getInt("current position", 0))
        }

    }
}
