package util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Point

/** The screen's width (x) and height (y) in pixels. */
fun getScreenSize(activity: Activity): Point {
    val metrics = activity.resources.displayMetrics
    return Point(metrics.widthPixels, metrics.heightPixels)
}

/** The system's memory state, such as whether memory is low. */
fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo {
    val info = ActivityManager.MemoryInfo()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
    return info
}
