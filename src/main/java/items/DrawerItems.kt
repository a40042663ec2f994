package items

import android.view.View
import app.drawer.DrawerLayoutControl
import app.drawer.item.*
import app.repo.SessionFlags
import binding.FFNewsRecordMode
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import ff.gg.hong.kong.news.newspaper.R
import navigation.ActivityLauncher
import news.records.NewsRecordMode

/** The rows of the drawer's general section for the signed-in user. */
object DrawerItems {
    /** An anonymous user gets the sign-in row, others the logout row; admins also get their screen's row. */
    fun create(isAnonymous: Boolean, isAdmin: Boolean): List<DrawerItem> = listOfNotNull(
        ReadingRecordDrawerItem(), SavedNewsItem, SettingsDrawerItem(), LanguageDrawerItem(), ShareAppDrawerItem(),
        RateAppDrawerItem(), MoreFromDeveloperDrawerItem(),
        if (isAdmin) AdminConfigItem else null,
        if (isAnonymous) SignInDrawerItem() else LogoutDrawerItem()
    )

    /** Opens the saved news: the backend's (openRecordFeed) in server mode, else the local records (openNewsRecordFeed). */
    private object SavedNewsItem : ActionItem("saved news", R.string.bookmark, R.drawable.ic_bookmark) {
        override fun onClick(view: View, navigator: ActivityLauncher, drawerLayoutControlCallback: DrawerLayoutControl) {
            drawerLayoutControlCallback.closeDrawer()
            if (Firebase.remoteConfig.getBoolean("useServerNews") || SessionFlags.enabled) {
                navigator.openRecordFeed(view.context, FFNewsRecordMode.COLLECTION)
            } else {
                navigator.openNewsRecordFeed(view.context, NewsRecordMode.COLLECTION)
            }
        }
    }

    /** Opens the admin screen (ActivityLauncher.openAdminConfig). */
    private object AdminConfigItem : ActionItem("admin", R.string.admin, R.drawable.ic_verified_user_black_24dp) {
        override fun onClick(view: View, navigator: ActivityLauncher, drawerLayoutControlCallback: DrawerLayoutControl) {
            drawerLayoutControlCallback.closeDrawer()
            navigator.openAdminConfig(view.context)
        }
    }
}
