/*
 * Adds MoPub banner rows to the NewsMediaAdapter picture list when adsEnabled is true. It converts
 * between adapter positions and data positions through AdapterHelper. Ad rows use view type 999
 * and get a MoPubView that starts loading, with autorefresh, as soon as its holder is created.
 * Every other call goes to the parent with the converted position. Banners are destroyed when the
 * adapter is detached from its RecyclerView.
 */
package app.news.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdSize
import com.mopub.mobileads.MoPubView
import app.config.AppConfig
import app.ext.forEachViewHolder
import logging.Logger
import com.mopub.nativeads.AdapterHelper
import ff.gg.hong.kong.news.newspaper.R
import navigation.ActivityLauncher

/**
 * Wraps the media list and splices in banner rows at the places AdapterHelper reports; all
 * other rows are delegated to NewsMediaAdapter.
 */
class SponsoredNewsAdapter(override val navigator: ActivityLauncher, private val context: Context, private val bannerAdListener: MoPubView.BannerAdListener) : NewsMediaAdapter(navigator) {

    companion object {
        const val ITEM_TYPE_ADS = 999
    }

    private var adsEnabled = false

    /**
     * Converts between list positions that include ads and data positions; the count, view-type
     * and bind methods below all go through it.
     */
    private var adPositionMapper = AdapterHelper(context, 1, 6)

    override fun getItemCount(): Int {
        // With ads on, the count includes the ad rows the mapper adds around the data rows.
        return if (adsEnabled) adPositionMapper.shiftedCount(super.getItemCount()) else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        val itemType: Int

        if (!adsEnabled) {
            itemType = super.getItemViewType(position)
        } else {
            itemType = if (adPositionMapper.isAdPosition(position)) {
                ITEM_TYPE_ADS
            } else {
                // Non-ad rows take the parent's view type at the data position.
                super.getItemViewType(adPositionMapper.shiftedPosition(position))
            }
        }
        return itemType
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // Ad rows need no binding, because their banner was set up when the holder was created.
        if (holder is AdViewHolder) {
        } else {
            // Turns the adapter position into a data index before the parent reads images or
            // media.
            super.onBindViewHolder(holder, if (adsEnabled) adPositionMapper.shiftedPosition(position) else position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE_ADS -> {
                val view = inflater.inflate(R.layout.item_mopub_view, parent, false)
                val adViewHolder = AdViewHolder(view)
                // With ads off, the ad holder is returned with no banner set up.
                if (adsEnabled) {
                    val layoutParams = adViewHolder.adView.layoutParams
                    // Sizes the row to the medium-rectangle ad height in pixels for this context.
                    layoutParams.height = AdSize.MEDIUM_RECTANGLE.getHeightInPixels(context)
                    adViewHolder.adView.layoutParams = layoutParams
                    Logger.log("mobpub view layout params height ${layoutParams.height}")
                    adViewHolder.adView.setTesting(false)
                    adViewHolder.adView.setAdUnitId(AppConfig.getFirstKey())
                    adViewHolder.adView.setAutorefreshEnabled(true)
                    adViewHolder.adView.setBannerAdListener(bannerAdListener)
                    adViewHolder.adView.loadAd()
                }
                adViewHolder
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Destroys the banner of each ad holder still found in the RecyclerView.
        recyclerView.forEachViewHolder { viewHolder, i -> if (viewHolder is AdViewHolder) {
            Logger.log("clear $i")
            viewHolder.adView.destroy()
        } }
    }

    class AdViewHolder(view: View) : NewsViewHolder(view) {
        val adView: MoPubView = view.findViewById(R.id.mopubView)
    }
}
