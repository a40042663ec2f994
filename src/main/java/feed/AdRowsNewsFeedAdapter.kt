/*
 * Maps positions through a MoPub AdapterHelper. When ad loading is on, counts and positions are
 * translated between the list the view sees, ad rows included, and the news list beneath it, and
 * ad positions get their own view type whose holders subclasses create. When it is off, positions
 * pass to the parent unchanged.
 */
package feed

import android.app.Activity
import android.view.ViewGroup
import app.news.usecase.IsUrlWatchedUseCase
import app.session.SessionManager
import com.mopub.nativeads.AdapterHelper
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import navigation.ActivityLauncher

/**
 * The feed list with ad rows spliced in once the screen enables ad loading: the first after one
 * news row, then one every six rows. Subclasses make the ad row.
 */
abstract class AdRowsNewsFeedAdapter(
    authenticator: SessionManager,
    activity: Activity,
    navigator: ActivityLauncher,
    checkUrlWatchedUseCase: IsUrlWatchedUseCase
) : NewsFeedAdapter(authenticator, activity, navigator, checkUrlWatchedUseCase) {
    private var adLoadingEnabled = false
    /**
     * The 1 and 6 set where ad rows fall among news rows; the shifted methods convert between the
     * two numberings.
     */
    private val adPlacer = AdapterHelper(activity, 1, 6)

    fun setAdLoadingEnabled(enabled: Boolean) {
        adLoadingEnabled = enabled
        // The whole list is redrawn because switching ads changes every position after the first
        // ad row.
        notifyDataSetChanged()
    }

    override fun addFfNewsUnits(units: List<FFNewsUnit>) {
        // Counting before and after the add gives the inserted range in the numbering the view
        // sees, including any ad rows the new items bring.
        val insertPosition = itemCount
        super.addFfNewsUnits(units)
        notifyItemRangeInserted(insertPosition, itemCount - insertPosition)
    }

    override fun getItemCount(): Int =
        if (adLoadingEnabled) adPlacer.shiftedCount(super.getItemCount()) else super.getItemCount()

    override fun getItemViewType(position: Int): Int =
        if (adLoadingEnabled && adPlacer.isAdPosition(position)) AD_VIEW_TYPE
        else super.getItemViewType(if (adLoadingEnabled) adPlacer.shiftedPosition(position) else position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder =
        if (viewType == AD_VIEW_TYPE) createAdViewHolder(parent) else super.onCreateViewHolder(parent, viewType)

    /** A new ad row, its ad already loading. */
    abstract fun createAdViewHolder(parent: ViewGroup): FeedViewHolder

    override fun onBindViewHolder(holder: FeedViewHolder, i: Int) {
        // Ad rows are not bound, since their holders start loading when created; other positions
        // are mapped back to the news index so the parent binds the right unit.
        if (getItemViewType(i) != AD_VIEW_TYPE) {
            super.onBindViewHolder(holder, if (adLoadingEnabled) adPlacer.shiftedPosition(i) else i)
        }
    }

    companion object {
        /**
         * This must differ from every view type the parent returns, because onCreateViewHolder
         * picks the ad row by this value alone.
         */
        const val AD_VIEW_TYPE = 999
    }
}
