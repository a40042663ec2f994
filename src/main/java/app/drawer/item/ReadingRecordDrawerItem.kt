package app.drawer.item

import android.view.View
import app.drawer.DrawerLayoutControl
import app.repo.SessionFlags
import binding.FFNewsRecordMode
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import navigation.ActivityLauncher
import ff.gg.hong.kong.news.newspaper.R
import news.records.NewsRecordMode

class ReadingRecordDrawerItem : ActionItem("reading record", R.string.record,
    R.drawable.ic_bookmark_border_black_24dp) {
    override fun onClick(view: View, navigator: ActivityLauncher, drawerLayoutControlCallback: DrawerLayoutControl) {
        // close the opened drawer
        drawerLayoutControlCallback.closeDrawer()
        val context = view.context
        // HISTORY mode makes this entry show reading history rather than another record mode:
        // the backend's in server mode, else the local one.
        if (Firebase.remoteConfig.getBoolean("useServerNews") || SessionFlags.enabled) {
            navigator.openRecordFeed(context, FFNewsRecordMode.HISTORY)
        } else {
            navigator.openNewsRecordFeed(context, NewsRecordMode.HISTORY)
        }
    }
}
