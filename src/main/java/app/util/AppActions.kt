package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.rating.AppRater
import ff.gg.hong.kong.news.newspaper.R

/** Shows the rating dialog; its rate button opens the app's store page. */
fun Context.rateApp() = AppRater.showRateDialog(this, AppRater.getPreferences(this).edit())

/** Offers the app's store link to the share targets. */
fun Context.shareApp() {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getString(R.string.application_id))
    startActivity(Intent.createChooser(intent, getString(R.string.share_this_app)))
}

/** Starts the app again from its launcher screen in a fresh task. */
fun Context.restartApp() {
    packageManager.getLaunchIntentForPackage(packageName)?.let {
        startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}

/** Opens the store's list of the publisher's apps. */
fun openPublisherPage(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + context.getString(R.string.publisher_name)))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
