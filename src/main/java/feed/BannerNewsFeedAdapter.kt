package feed

import android.app.Activity
import app.news.usecase.IsUrlWatchedUseCase
import app.session.SessionManager
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import navigation.ActivityLauncher

/** The feed list used when remote config picks the banner ads; ad loading is off until the screen enables it. */
class BannerNewsFeedAdapter(
    authenticator: SessionManager,
    activity: Activity,
    navigator: ActivityLauncher,
    checkUrlWatchedUseCase: IsUrlWatchedUseCase
) : NewsFeedAdapter(authenticator, activity, navigator, checkUrlWatchedUseCase) {
    private var adLoadingEnabled = false

    fun setAdLoadingEnabled(enabled: Boolean) {
        adLoadingEnabled = enabled
    }
}
