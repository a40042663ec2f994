/*
 * Background job that reads a notification's title, text, route, channel and image address from
 * its input data, loads that image as a bitmap with Glide, and posts the notification through
 * showNotification, returning success once it has been handed over.
 */
package ff.gg.news.core.workmanager.workers

import android.content.Context
import util.showNotification
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class ShowImageNotificationWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = coroutineScope {
        val notificationTitle = inputData.getString("title")
        val notificationContent = inputData.getString("contentText")
        val notificationImage = inputData.getString("imageUrl")
        val notificationRoute = inputData.getString("routeUrl")
        val channelId = inputData.getString("channelId")
        // Glide's submit().get() blocks until the bitmap is decoded. A failed load gives no
        // picture, and the notification is still shown.
        val bitmap = async {
            runCatching { Glide.with(applicationContext).asBitmap().load(notificationImage).submit()
                .get() }.getOrNull()
        }.await()
        showNotification(
            applicationContext,
            notificationTitle!!,
            notificationContent,
            channelId = channelId,
            routeUrl = notificationRoute,
            bigPicture = bitmap
        )
        Result.success()
    }
}
