/*
 * Drawer entry that closes the drawer, starts sharing the app through the context extension, then
 * records a "share" analytics event and a user property marking that the app was shared.
 */
package app.drawer.item

import android.os.Bundle
import android.view.View
import app.drawer.DrawerLayoutControl
import navigation.ActivityLauncher
import app.util.PrefKey
import app.util.shareApp
import com.google.firebase.analytics.FirebaseAnalytics
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass

class ShareAppDrawerItem : ActionItem("share app", R.string.share_this_app,
    R.drawable.ic_share_24px) {
    override fun onClick(view: View, navigator: ActivityLauncher, drawerLayoutControlCallback: DrawerLayoutControl) {
        // close the opened drawer
        drawerLayoutControlCallback.closeDrawer()
        val context = view.context
        context.shareApp()

        // log the event
        val application =
            view.context.applicationContext as MyApplicationClass
        // Logging runs as soon as shareApp returns; nothing here waits for the outcome of the
        // share.
        application.appComponent.firebaseAnalytics.apply {
            logEvent("share", Bundle().apply {
                // Content type "app" separates this from shares of other content under the same
                // event name.
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "app")
            })

            // log the user property
            setUserProperty(PrefKey.APP_SHARE.value, "true")
        }
    }
}
