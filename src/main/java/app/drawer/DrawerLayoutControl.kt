package app.drawer

/** The screen that holds the drawer; drawer rows close it before they act. */
interface DrawerLayoutControl {
    fun closeDrawer()
}
