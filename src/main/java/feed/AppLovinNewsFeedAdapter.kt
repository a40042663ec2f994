package feed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.news.usecase.IsUrlWatchedUseCase
import app.session.SessionManager
import com.applovin.mediation.ads.MaxAdView
import com.mopub.nativeads.AdapterHelper
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import navigation.ActivityLauncher

/**
 * The feed list with AppLovin MREC rows spliced in once the screen enables ad loading: the first
 * after one news row, then one every six rows.
 */
class AppLovinNewsFeedAdapter(
    authenticator: SessionManager,
    activity: Activity,
    navigator: ActivityLauncher,
    checkUrlWatchedUseCase: IsUrlWatchedUseCase
) : NewsFeedAdapter(authenticator, activity, navigator, checkUrlWatchedUseCase) {
    private var adLoadingEnabled = false
    private val adPlacer = AdapterHelper(activity, 1, 6)

    fun setAdLoadingEnabled(enabled: Boolean) {
        adLoadingEnabled = enabled
        notifyDataSetChanged()
    }

    override fun addFfNewsUnits(units: List<FFNewsUnit>) {
        val insertPosition = itemCount
        super.addFfNewsUnits(units)
        notifyItemRangeInserted(insertPosition, itemCount - insertPosition)
    }

    override fun getItemCount(): Int =
        if (adLoadingEnabled) adPlacer.shiftedCount(super.getItemCount()) else super.getItemCount()

    override fun getItemViewType(position: Int): Int =
        if (adLoadingEnabled && adPlacer.isAdPosition(position)) AD_VIEW_TYPE else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        if (viewType != AD_VIEW_TYPE) {
            return super.onCreateViewHolder(parent, viewType)
        }
        val holder = AdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_app_lovin_mrec_news_feed, parent, false))
        holder.adView.loadAd()
        holder.adView.startAutoRefresh()
        return holder
    }

    override fun onBindViewHolder(holder: FeedViewHolder, i: Int) {
        if (holder !is AdViewHolder) {
            super.onBindViewHolder(holder, if (adLoadingEnabled) adPlacer.shiftedPosition(i) else i)
        }
    }

    class AdViewHolder(view: View) : FeedViewHolder(view) {
        val adView: MaxAdView = view.findViewById(R.id.max_ad_view)
    }

    companion object {
        const val AD_VIEW_TYPE = 999
    }
}
