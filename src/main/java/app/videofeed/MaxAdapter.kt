/*
 * Feeds videos into a RecyclerView with AppLovin MAX banner rows mixed in. While adsEnabled is
 * true, adPlacer picks the ad positions, enlarges the item count and maps every other position
 * back to an index in the parent VideoAdapter's list. When adsEnabled is false, positions pass
 * straight through. Ad rows get a MaxViewHolder whose view gets the click listener, loads and
 * starts auto-refresh when it is created. Binding restarts the auto-refresh and recycling stops
 * it, while video rows are created and bound by VideoAdapter with the shifted index.
 */
package app.videofeed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.applovin.mediation.ads.MaxAdView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.mopub.nativeads.AdapterHelper

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.video.models.Video

import logging.Logger

import ads.AppLovinAdListener

class MaxAdapter(

    private val context: Context,
    private val maxAdViewClickReporter: AppLovinAdListener,

    ) : VideoAdapter() {

    private var lastRefreshTime: Long = 0L
    /**
     * getItemCount, getItemViewType and onBindViewHolder all consult this placer, so they must
     * agree on adsEnabled.
     */
    private var adPlacer: AdapterHelper = AdapterHelper(context, 1, 6)
    private var adsEnabled: Boolean = true


    /**
     * Sends holder creation through createVideoViewHolder, where the ad view type is handled.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createVideoViewHolder(parent, viewType)
    }

    override fun addVideos(items: List<Video>) {
        // itemCount is the shifted count, so the reported range also covers new ad rows. For
        // example, if the count goes from 10 to 17, rows 10 to 16 are announced. The base
        // addVideos sends no notification.
        val insertPosition = itemCount
        super.addVideos(items)
        notifyItemRangeInserted(insertPosition, itemCount - insertPosition)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Index into the video list, used only when this row is not an ad.
        val newsFeedPosition = if (adsEnabled) adPlacer.shiftedPosition(position)
        else position
        if (getItemViewType(position) == MaxAdapter.BANNER_AD_VIEW_TYPE) {
            Logger.log("is Banner view type force refresh position: $position")
            val adHolder = holder as MaxViewHolder
            // Restarted on every bind because onViewRecycled stops it.
            adHolder.maxAdView.startAutoRefresh()
            val minTime = Firebase.remoteConfig.getDouble(
                "minimum_news_feed_ad_refresh_interval_for_scroll_in_millis"
            )
            if (System.currentTimeMillis() > (lastRefreshTime + minTime)) {
                Logger.log("pass limited time for scroll refresh!! lastRefreshTime: $lastRefreshTime minTime: $minTime")
                lastRefreshTime = System.currentTimeMillis()
            }
        } else {
            super.onBindViewHolder(holder, newsFeedPosition)
        }
    }

    override fun createVideoViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            BANNER_AD_VIEW_TYPE -> {
                val view: View = inflater.inflate(R.layout.item_app_lovin_mrec_news_feed, parent, false)
                val holder: MaxViewHolder =
                    MaxViewHolder(
                        view
                    )
                val maxAdView = holder.maxAdView
                // With ads off, the MaxAdView is still inflated but is never loaded.
                if (adsEnabled) {
                    maxAdView.setListener(maxAdViewClickReporter)
                    maxAdView.loadAd()
                    maxAdView.startAutoRefresh()

                }
                holder
            }
            else -> super.createVideoViewHolder(parent, viewType)
        }
    }

    companion object {
        const val BANNER_AD_VIEW_TYPE = 999
    }

    internal class MaxViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Throws if the inflated layout has no max_ad_view, so the layout must contain it.
         */
        val maxAdView: MaxAdView = view.findViewById(R.id.max_ad_view)!!
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        if (holder is MaxViewHolder) {
            // Stops the auto-refresh started when this holder was created or bound.
            holder.maxAdView.stopAutoRefresh()
        }
    }

    //region Adapter Methods
    override fun getItemCount(): Int {
        Logger.log("getItemCount: mAdPlacer.shiftedCount(super.getItemCount())")
        return if (adsEnabled) {
            adPlacer.shiftedCount(super.getItemCount())
        } else {
            super.getItemCount()
        }

    }


    override fun getItemViewType(position: Int): Int {
        return if (adsEnabled) {
            // Ad slots answer BANNER_AD_VIEW_TYPE directly, and other rows ask the parent with the
            // shifted index.
            if (adPlacer.isAdPosition(position)) MaxAdapter.BANNER_AD_VIEW_TYPE else {
                super.getItemViewType(
                    adPlacer.shiftedPosition(
                        position
                    )
                )
            }
        } else {
            super.getItemViewType(position)
        }

    }
    //endregion
}
