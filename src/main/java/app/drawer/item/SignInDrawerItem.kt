/*
 * Drawer entry that closes the drawer and opens the first-time screen with flags that clear the
 * current task.
 */
package app.drawer.item

import android.content.Intent
import android.view.View
import app.drawer.DrawerLayoutControl
import navigation.ActivityLauncher
import ff.gg.hong.kong.news.newspaper.R

class SignInDrawerItem : ActionItem("sign in", R.string.sign_in,
    R.drawable.ic_verified_user_black_24dp) {
    override fun onClick(view: View, navigator: ActivityLauncher, drawerLayoutControlCallback: DrawerLayoutControl) {
        // close the opened drawer
        drawerLayoutControlCallback.closeDrawer()
        val context = view.context
        // NEW_TASK with CLEAR_TASK makes the first-time screen the only activity in a new task.
        navigator.openFirstTime(context, false,
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}
