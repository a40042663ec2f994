/*
 * Drawer entry that closes the drawer and asks the navigator to open the preferences screen.
 */
package app.drawer.item

import android.view.View
import app.drawer.DrawerLayoutControl
import navigation.ActivityLauncher
import ff.gg.hong.kong.news.newspaper.R

class SettingsDrawerItem : ActionItem("settings", R.string.action_settings,
    R.drawable.ic_settings_black_24dp) {
    override fun onClick(view: View, navigator: ActivityLauncher, drawerLayoutControlCallback: DrawerLayoutControl) {
        // close the opened drawer
        drawerLayoutControlCallback.closeDrawer()
        val context = view.context
        // The drawer is closed first, so it is already shut when the user returns from
        // preferences.
        navigator.openPreferences(context)
    }
}
