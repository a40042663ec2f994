/*
 * Background job that posts a notification for a single news item. It reads two groups of input
 * keys: the item's own fields, and the notification's title, text, route, channel and image
 * address. It fetches the image with Glide, packs the item fields into a Bundle tagged as a
 * bundled news unit, and passes the Bundle and the picture to showNotification. The notification
 * text comes from notificationTitle and notificationContent, not from the item's title and
 * content.
 */
package ff.gg.news.core.workmanager.workers

import app.news.NewsUnitType
import android.content.Context
import android.os.Bundle
import util.showNotification
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import logging.Logger

class ShowImageWithNewsNotificationWorker(
    private val context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = coroutineScope {
        val title = inputData.getString("title")
        val description = inputData.getString("description")
        val content = inputData.getString("content")
        val pubDate_ForDisplay = inputData.getString("pubDateForDisplay")
        val images = inputData.getString("imagesEscapedStr")
        var newsUrl = inputData.getString("url")
        var sharableUrl = inputData.getString("sharableUrl")

        var notificationRoute = inputData.getString("routeUrl")
        var notificationTitle = inputData.getString("notificationTitle")
        var notificationContent = inputData.getString("notificationContent")
        val channelId = inputData.getString("channelId")
        val universalTitle = inputData.getString("universal")

        var notificationImage = inputData.getString("notificationImage")
        Logger.log("url: %s", newsUrl)

        // There is no runCatching around this load: an exception from get() leaves doWork, and no
        // notification is posted for that run.
        val bitmap = async {
            Glide.with(context).asBitmap().load(notificationImage).submit()
                .get()
        }.await()
        // Most item fields keep their input key names in the Bundle. The images string is the
        // exception: it is read as imagesEscapedStr and stored as imageJsonEscaped.
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("description", description)
        bundle.putString("content", content)
        bundle.putString("pubDateForDisplay", pubDate_ForDisplay)
        bundle.putString("imageJsonEscaped", images)
        bundle.putString("url", newsUrl)
        bundle.putString("sharableUrl", sharableUrl)
        bundle.putString("universal", universalTitle)
        bundle.putString("type", NewsUnitType.BUNDLED_NEWS_UNIT)
        showNotification(
            context,
            notificationTitle!!,
            notificationContent,
            channelId = channelId,
            routeUrl = notificationRoute,
            bigPicture = bitmap,
            bundle = bundle
        )
        Result.success()
    }

    companion object
}
