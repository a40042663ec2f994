/*
 * Builds and posts the app's notifications. Every public form goes through buildNotification,
 * which makes the tap intent and the style, and then through notify, which posts the result. The
 * custom form takes that builder and adds the app's own layout before posting.
 */
package util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.util.addImmutableFlag
import ff.gg.hong.kong.news.newspaper.R

/**
 * Posts a notification whose tap opens the app's launcher screen (the splash) with the extras its notification handling
 * reads: the route to open, the route's arguments (bundle) and the analytics arguments (giaBundle).
 * A null channel posts on the default channel.
 */
fun showNotification(
    context: Context, title: String, content: String?, channelId: String?, routeUrl: String?,
    bigPicture: Bitmap? = null, bundle: Bundle? = null, giaBundle: Bundle? = null,
) = notify(context, buildNotification(context, title, content, channelId, routeUrl, bigPicture, bundle, giaBundle))

/**
 * On the JVM nullability is erased, so without this name the two overloads would have the same
 * signature.
 */
@JvmName("showNotificationWithExtras")
fun showNotification(
    appContext: Context, title: String, content: String?, channelId: String?, url: String?,
    bitmap: Bitmap?, contentExtras: Bundle, actionExtras: Bundle,
) = showNotification(appContext, title, content, channelId, url, bigPicture = bitmap, bundle = contentExtras, giaBundle = actionExtras)

/** The same notification drawn with the app's own layout: image, title and content. */
fun showCustomNotification(
    appContext: Context, title: String, content: String?, channelId: String?, url: String?,
    bitmap: Bitmap?, contentExtras: Bundle, actionExtras: Bundle,
) {
    // The image view is filled only when a bitmap is given.
    val views = RemoteViews(appContext.packageName, R.layout.notification_news).apply {
        setTextViewText(R.id.notification_title, title)
        setTextViewText(R.id.notification_content, content)
        bitmap?.let { setImageViewBitmap(R.id.notification_image, it) }
    }
    // bigPicture is passed as null here, so the builder uses BigTextStyle, and the custom views
    // replace both the collapsed and expanded looks.
    notify(appContext, buildNotification(appContext, title, content, channelId, url, null, contentExtras, actionExtras)
        .setCustomContentView(views).setCustomBigContentView(views))
}

private fun buildNotification(
    context: Context, title: String, content: String?, channelId: String?, routeUrl: String?,
    bigPicture: Bitmap?, bundle: Bundle?, giaBundle: Bundle?,
): NotificationCompat.Builder {
    // The !! throws if the package has no launcher activity. CLEAR_TOP brings up the existing
    // launcher screen instead of stacking a new one.
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .putExtra("notificationClickTriggered", true)
        .putExtra("routeUrl", routeUrl)
        .putExtra("argumentsForFinalDestination", bundle)
        .putExtra("argumentsForFirstDestination", giaBundle)
    // Each notification gets its own request code, so FLAG_UPDATE_CURRENT cannot overwrite an
    // earlier notification's extras. Two notifications built in the same millisecond would still
    // share a code.
    val requestCode = System.currentTimeMillis().toInt()
    val pendingIntent = PendingIntent.getActivity(
        context, requestCode, intent, addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
    )
    val builder = NotificationCompat.Builder(context, channelId ?: context.getString(R.string.default_notification_channel_id))
        .setSmallIcon(R.drawable.ic_newspaper)
        .setContentTitle(title)
        .setContentText(content)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
    // The bitmap is used both as the large icon and as the expanded picture.
    if (bigPicture != null) {
        builder.setLargeIcon(bigPicture).setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigPicture))
    } else {
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(content))
    }
    return builder
}

private fun notify(context: Context, builder: NotificationCompat.Builder) {
    // The notification id also comes from the clock, so each call posts a new notification instead
    // of replacing the last one.
    NotificationManagerCompat.from(context).notify(System.currentTimeMillis().toInt(), builder.build())
}
