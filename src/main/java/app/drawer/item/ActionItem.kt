package app.drawer.item

import android.view.View
import app.drawer.DrawerLayoutControl
import navigation.ActivityLauncher

/** A row of the drawer's general section. */
open class DrawerItem(val id: String)

/** A drawer row with an icon and a text that acts when tapped. */
abstract class ActionItem(id: String, val textRes: Int, val iconUrl: Int) : DrawerItem(id) {
    abstract fun onClick(view: View, navigator: ActivityLauncher, drawerLayoutControlCallback: DrawerLayoutControl)
}
