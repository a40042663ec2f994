/*
 * Drawer entry that closes the drawer, then passes the view's context to openPublisherPage.
 */
package app.drawer.item

import android.view.View
import app.drawer.DrawerLayoutControl
import navigation.ActivityLauncher
import app.util.openPublisherPage
import ff.gg.hong.kong.news.newspaper.R

class MoreFromDeveloperDrawerItem : ActionItem("more from developer",
    R.string.more_from_developer, R.drawable.ic_explore_black_24dp) {
    override fun onClick(view: View, navigator: ActivityLauncher,
                         drawerLayoutControlCallback: DrawerLayoutControl) {
        // close the opened drawer
        drawerLayoutControlCallback.closeDrawer()
        val context = view.context
        // Uses the view's context rather than the navigator, which this item does not touch.
        openPublisherPage(context)
    }
}
