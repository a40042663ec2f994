/*
 * Drawer entry that closes the drawer and then calls the rateApp extension on the view's context.
 */
package app.drawer.item

import android.view.View
import app.drawer.DrawerLayoutControl
import navigation.ActivityLauncher
import app.util.rateApp
import ff.gg.hong.kong.news.newspaper.R

class RateAppDrawerItem : ActionItem("rate app", R.string.rate_app,
    R.drawable.ic_action_like) {
    override fun onClick(view: View, navigator: ActivityLauncher, drawerLayoutControlCallback: DrawerLayoutControl) {
        // close the opened drawer
        drawerLayoutControlCallback.closeDrawer()
        val context = view.context
        // The navigator is unused; rating goes through the context extension only.
        context.rateApp()
    }
}
