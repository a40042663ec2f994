package items

import app.drawer.item.*

/** The rows of the drawer's general section for the signed-in user. */
object DrawerItems {
    /** An anonymous user gets the sign-in row, others the logout row; admins reach their screen by its deep link. */
    fun create(isAnonymous: Boolean, isAdmin: Boolean): List<DrawerItem> = listOf(
        ReadingRecordDrawerItem(), SettingsDrawerItem(), LanguageDrawerItem(), ShareAppDrawerItem(),
        RateAppDrawerItem(), MoreFromDeveloperDrawerItem(),
        if (isAnonymous) SignInDrawerItem() else LogoutDrawerItem()
    )
}
