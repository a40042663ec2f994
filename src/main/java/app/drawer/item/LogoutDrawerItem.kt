/*
 * Drawer entry that closes the drawer and opens the splash screen as the root of a new, cleared
 * task, so no earlier screen stays on the back stack.
 */
package app.drawer.item

import android.content.Intent
import android.view.View
import app.drawer.DrawerLayoutControl
import navigation.ActivityLauncher
import ff.gg.hong.kong.news.newspaper.R

class LogoutDrawerItem : ActionItem("Logout", R.string.logout,
    R.drawable.baseline_logout_24) {
    override fun onClick(view: View, navigator: ActivityLauncher, drawerLayoutControlCallback: DrawerLayoutControl) {
        // close the opened drawer
        drawerLayoutControlCallback.closeDrawer()

        val context = view.context
        // CLEAR_TASK only takes effect together with NEW_TASK, which is why both are set.
        navigator.openSplash(
            context, true,
            (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
