/*
 * Feeds videos into a RecyclerView with MoPub banner rows mixed in. While adsEnabled is true,
 * mAdPlacer picks the ad positions, enlarges the count and shifts other positions into the
 * parent's video list. adsEnabled starts false, and in that state positions pass straight through.
 * Ad holders created with ads on are sized to a medium rectangle, given the ad unit from AppConfig
 * and the listener, and loaded with auto-refresh. On bind, a refresh is forced only once enough
 * time has passed since the last forced one.
 */
package app.videofeed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.AdSize
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.mopub.mobileads.MoPubView
import com.mopub.nativeads.AdapterHelper

import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.video.models.Video

import logging.Logger

import app.config.AppConfig

class MoPubAdapter(private val context: Context, private val bannerAdListener: MoPubView.BannerAdListener) :
    VideoAdapter() {

    //region Variables
    private var mAdPlacer: AdapterHelper = AdapterHelper(context, 1, 6)
    /**
     * Every ad-related branch in count, view type, bind and creation depends on this flag.
     */
    private var adsEnabled: Boolean = false
    /**
     * Shared by all banner holders, so one forced refresh delays the next one on any banner row.
     */
    private var lastRefreshTime: Long = 0
    //endregion

    //region Adapter methods

    override fun addVideos(items: List<Video>) {
        val insertPosition = itemCount
        super.addVideos(items)
        // itemCount is the shifted count, so any added ad rows are included in the announced
        // range. The base addVideos does not notify.
        notifyItemRangeInserted(insertPosition, itemCount - insertPosition)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Index into the video list, used only when this row is not an ad.
        val newsFeedPosition = if (adsEnabled) mAdPlacer.shiftedPosition(position)
        else position
        if (getItemViewType(position) == MoPubAdapter.BANNER_AD_VIEW_TYPE) {
            Logger.log("is Banner view type force refresh position: $position")
            val adHolder = holder as MopubViewHolder
            val minTime = Firebase.remoteConfig.getDouble(
                "minimum_news_feed_ad_refresh_interval_for_scroll_in_millis"
            )
            // Compared against the clock in milliseconds. lastRefreshTime starts at 0, so the
            // first banner bind refreshes. With an interval of 30000, a bind 20 seconds after the
            // last forced refresh is skipped, and a bind 31 seconds after it refreshes.
            if (System.currentTimeMillis() > (lastRefreshTime + minTime)) {
                Logger.log("pass limited time for scroll refresh!! lastRefreshTime: $lastRefreshTime minTime: $minTime")
                lastRefreshTime = System.currentTimeMillis()
                adHolder.mopubView.forceRefresh()
            }
        } else {
            super.onBindViewHolder(holder, newsFeedPosition)
        }
    }

    override fun createVideoViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            BANNER_AD_VIEW_TYPE -> {
                val view: View = inflater.inflate(R.layout.item_mopub_view, parent, false)
                val holder: MopubViewHolder =
                    MopubViewHolder(
                        view
                    )
                if (adsEnabled) {
                    val layoutParams: ViewGroup.LayoutParams =
                        holder.mopubView.layoutParams
                    // Fixes the height in pixels for this device before the ad loads, so the row
                    // keeps its size while empty.
                    layoutParams.height =
                        AdSize.MEDIUM_RECTANGLE.getHeightInPixels(context)
                    holder.mopubView.layoutParams = layoutParams
                    Logger.log("mobpub view layout params height " + layoutParams.height)
                    holder.mopubView.setTesting(false)
                    holder.mopubView.setAdUnitId(AppConfig.getFirstKey())
                    holder.mopubView.setAutorefreshEnabled(true)
                    holder.mopubView.setBannerAdListener(bannerAdListener)
                    holder.mopubView.loadAd()
                }
                holder
            }
            else -> super.createVideoViewHolder(parent, viewType)
        }
    }

    override fun getItemCount(): Int {
        Logger.log("getItemCount: mAdPlacer.shiftedCount(super.getItemCount())")
        return if (adsEnabled) {
            mAdPlacer.shiftedCount(super.getItemCount())
        } else {
            super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (adsEnabled) {
            // Ad slots answer BANNER_AD_VIEW_TYPE directly, and other rows ask the parent with the
            // shifted index.
            if (mAdPlacer.isAdPosition(position)) MoPubAdapter.BANNER_AD_VIEW_TYPE else {
                super.getItemViewType(
                    mAdPlacer.shiftedPosition(
                        position
                    )
                )
            }
        } else {
            super.getItemViewType(position)
        }
    }

    internal class MopubViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Throws if the inflated layout has no mopubView, so the layout must contain it.
         */
        val mopubView: MoPubView = view.findViewById(R.id.mopubView)!!
    }

    companion object {
        const val BANNER_AD_VIEW_TYPE = 999
    }

    /**
     * Sends holder creation through createVideoViewHolder, where the ad view type is handled.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return createVideoViewHolder(parent, viewType)
    }
}
