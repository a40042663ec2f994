/*
 * Creates each ad row by inflating a MoPub banner layout, giving its view the ad unit id from
 * AppConfig and loading the ad; the parent decides where the rows go.
 */
package feed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.AppConfig
import app.news.usecase.IsUrlWatchedUseCase
import app.session.SessionManager
import com.mopub.mobileads.MoPubView
import ff.gg.hong.kong.news.newspaper.R
import navigation.ActivityLauncher

/** The feed list with MoPub banner rows spliced in (see AdRowsNewsFeedAdapter). */
class BannerNewsFeedAdapter(
    authenticator: SessionManager,
    activity: Activity,
    navigator: ActivityLauncher,
    checkUrlWatchedUseCase: IsUrlWatchedUseCase
) : AdRowsNewsFeedAdapter(authenticator, activity, navigator, checkUrlWatchedUseCase) {

    override fun createAdViewHolder(parent: ViewGroup): FeedViewHolder {
        val holder = AdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mopub_view, parent, false))
        // The unit id must be set before loadAd, which requests an ad for that unit.
        holder.adView.setAdUnitId(AppConfig.getFirstKey())
        // Loading happens once per holder; ad rows are never bound, so a recycled holder keeps the
        // ad it already loaded.
        holder.adView.loadAd()
        return holder
    }

    class AdViewHolder(view: View) : FeedViewHolder(view) {
        /**
         * The layout must hold a MoPubView with this id, or creating the holder fails.
         */
        val adView: MoPubView = view.findViewById(R.id.mopubView)
    }
}
