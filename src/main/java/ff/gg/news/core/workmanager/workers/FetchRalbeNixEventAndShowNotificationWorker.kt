/*
 * Builds a one-time work request that carries notification details for a RalbeNix event. When the
 * work runs, it refreshes that event, reads it back and posts a notification that uses a fixed
 * drawable as its image. createRequest and doWork share the Data keys, so a key renamed on one
 * side must also be renamed on the other. The notification's extra bundle records whether the
 * event has no draw results yet.
 */
package ff.gg.news.core.workmanager.workers

import android.content.Context
import android.os.Bundle
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import util.NotificationType
import util.showNotification
import com.bumptech.glide.Glide
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

class FetchRalbeNixEventAndShowNotificationWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    companion object {
        /**
         * Returns the builder rather than a built request, so callers can add constraints or
         * delays before build(). authorName, notificationContent and channelId may be null here,
         * but doWork fails when channelId is missing.
         */
        fun createRequest(
            ralbeNixEventId: String,
            authorName: String?,
            notificationTitle: String,
            notificationContent: String?,
            channelId: String?,
            routeUrl: String,
        ): OneTimeWorkRequest.Builder {
            val requestBuilder =
                OneTimeWorkRequest.Builder(FetchRalbeNixEventAndShowNotificationWorker::class.java)
                    .setInputData(
                        Data.Builder()
                            .putString("ralbeNixEventId", ralbeNixEventId)
                            .putString("authorName", authorName)
                            .putString("title", notificationTitle)
                            .putString("content", notificationContent)
                            .putString("channelId", channelId)
                            .putString("routeUrl", routeUrl)
                            .build()
                    )
            return requestBuilder
        }
    }

    override suspend fun doWork(): Result =
        coroutineScope {
            val get = (applicationContext as MyApplicationClass).appComponent.ralbeNixRepository
            val ralbeNixEventId = inputData.getString("ralbeNixEventId")
            val authorName = inputData.getString("authorName")
            val nTitle = inputData.getString("title")
            val nContent = inputData.getString("content")
            val channelId = inputData.getString("channelId")
            val routeUrl = inputData.getString("routeUrl")
            // Only the author and the content may be absent. Any other missing value ends the work
            // as failed, without a retry.
            if (nTitle == null || channelId == null || routeUrl == null || ralbeNixEventId == null) {
                return@coroutineScope Result.failure()
            }
            // The refresh is attempted first. Then first() takes only the first value the flow
            // emits, so the read does not keep collecting.
            get.tryUpdateRalbeNixEventV2ById(ralbeNixEventId)
            val event = get.getRalbeNixEventV2ByIdNullable(ralbeNixEventId).first()
            if (event == null) {
                return@coroutineScope Result.failure()
            }
            // An event with no draw results yet is treated as being before its draw, and this flag
            // goes into the extra bundle as futureOrNot.
            val isBeforeDraw = event.ralbeNixDrawResults.isEmpty()
            // submit().get() blocks this worker thread until the bitmap is decoded, and a load
            // error thrown here ends the work as failed.
            val bitmap = Glide
                .with(applicationContext)
                .asBitmap()
                .load(R.drawable.ic_mark_six_pic)
                .submit()
                .get()
            var bundle = Bundle().apply {
                putString("ralbeNixEventId", ralbeNixEventId)
            }
            // Passes the request details and the type tag to showNotification, next to the plain
            // bundle that holds only the event id.
            val giaBundle = Bundle().apply {
                putString("author", authorName)
                putString("ralbeNixEventId", ralbeNixEventId)
                putString("notificationTitle", nTitle)
                putString("notificationContent", nContent)
                putBoolean("futureOrNot", isBeforeDraw)
                putString(
                    "type",
                    NotificationType.MARK_SIX_DRAW.value
                )
            }
            showNotification(
                applicationContext,
                nTitle,
                nContent,
                channelId,
                routeUrl,
                bitmap,
                bundle = bundle,
                giaBundle = giaBundle
            )
            return@coroutineScope Result.success()
        }
}
