/*
 * Creates each ad row by inflating an MREC layout and starting its MaxAdView loading with auto
 * refresh on, one ad view per holder; the parent decides where the rows go.
 */
package feed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.news.usecase.IsUrlWatchedUseCase
import app.session.SessionManager
import com.applovin.mediation.ads.MaxAdView
import ff.gg.hong.kong.news.newspaper.R
import navigation.ActivityLauncher

/** The feed list with AppLovin MREC rows spliced in (see AdRowsNewsFeedAdapter). */
class AppLovinNewsFeedAdapter(
    authenticator: SessionManager,
    activity: Activity,
    navigator: ActivityLauncher,
    checkUrlWatchedUseCase: IsUrlWatchedUseCase
) : AdRowsNewsFeedAdapter(authenticator, activity, navigator, checkUrlWatchedUseCase) {

    override fun createAdViewHolder(parent: ViewGroup): FeedViewHolder {
        val holder = AdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_app_lovin_mrec_news_feed, parent, false))
        // Loading starts when the holder is created because ad rows are never bound; a recycled
        // holder keeps its view, which refreshes on its own.
        holder.adView.loadAd()
        holder.adView.startAutoRefresh()
        return holder
    }

    class AdViewHolder(view: View) : FeedViewHolder(view) {
        /**
         * The layout must hold a MaxAdView with this id, or creating the holder fails.
         */
        val adView: MaxAdView = view.findViewById(R.id.max_ad_view)
    }
}
