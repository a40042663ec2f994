/*
 * Fetches a news unit by numeric id and posts a notification for it, failing the work on missing
 * input or a failed fetch. Unlike the message worker, it suspends on the fetch directly instead of
 * in a child job, takes the channel from the input data, and uses only the unit's first image. A
 * Remote Config flag selects the custom-layout or the standard helper, and both receive the same
 * arguments.
 */
package ff.gg.news.core.workmanager.workers

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import either.Either
import ff.gg.news.MyApplicationClass
import kotlinx.coroutines.coroutineScope
import logging.Logger
import java.util.concurrent.ExecutionException
import util.NotificationType
import util.showCustomNotification
import util.showNotification

class NewsUnitDownloadWorker(
    private val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result =
        coroutineScope {
            Logger.log("NewsUnitDownloadWorker")
            val repo = (applicationContext as MyApplicationClass).appComponent
                .newsApiResultService
            val newsUnitId = inputData.getString("newsUnitId")
            val authorName = inputData.getString("authorName")
            val channelId = inputData.getString("channelId")

            // A missing id or channel ends the work with Result.failure, which WorkManager treats
            // as final and does not retry.
            if (newsUnitId == null) {
                return@coroutineScope Result.failure()
            }
            if (channelId == null) {
                return@coroutineScope Result.failure()
            }
            // The id arrives as a string and is parsed here; a non-numeric value such as "abc"
            // throws NumberFormatException instead of returning a failure result.
            val newsUnitResponse = repo.getNewsUnit(newsUnitId.toInt())
            // A Left from the fetch fails the work, so no notification is shown.
            if (newsUnitResponse is Either.Left) {
                return@coroutineScope Result.failure()
            }
            if (newsUnitResponse is Either.Right) {
                val newsUnit = newsUnitResponse.b
                Logger.log("newsUnit $newsUnit")
                var unitImage: Bitmap? = null
                // Only the first image is considered; if its url is null, no bitmap is loaded even
                // when later images have urls.
                newsUnit.images?.firstOrNull()?.url?.let {
                        url ->
                    unitImage = try {
                        Glide.with(appContext).asBitmap().load(url).submit().get()
                    } catch (e: ExecutionException) {
                        Logger.log("newsUnit image not loaded $e")
                        null
                    }
                }
                // Same flag as the message worker; an unset key reads as false and selects the
                // standard helper.
                if (Firebase.remoteConfig.getBoolean("use_custom_notification_layout")) {
                    showCustomNotification(
                        appContext = appContext,
                        title = newsUnit.title!!,
                        content = newsUnit.makeSharablePlainText(
                            truncatedAt = 30,
                            hasDotDotDot = false
                        ),
                        channelId = channelId,
                        url = "https://www.newsportal.example/news-detail",
                        bitmap = unitImage,
                        contentExtras = Bundle().apply {
                            // The whole unit travels as a Parcelable under "ff_news_unit", while
                            // the action extras carry only the type, the id string and the author.
                            putParcelable("ff_news_unit", newsUnit)
                            putString("type", NotificationType.newsUnitType())
                        },
                        actionExtras = Bundle().apply {
                            putString("type", NotificationType.newsUnitType())
                            putString("news_unit_id", newsUnitId)
                            putString("author", authorName)
                        }
                    )
                } else {
                    // Gets the same arguments as the custom-layout call, so only the helper
                    // differs.
                    showNotification(
                        appContext = appContext,
                        title = newsUnit.title!!,
                        content = newsUnit.makeSharablePlainText(
                            truncatedAt = 30,
                            hasDotDotDot = false
                        ),
                        channelId = channelId,
                        url = "https://www.newsportal.example/news-detail",
                        bitmap = unitImage,
                        contentExtras = Bundle().apply {
                            putParcelable("ff_news_unit", newsUnit)
                            putString("type", NotificationType.newsUnitType())
                        },
                        actionExtras = Bundle().apply {
                            putString("type", NotificationType.newsUnitType())
                            putString("news_unit_id", newsUnitId)
                            putString("author", authorName)
                        }
                    )
                }
            }
            // Because the fetch and the image load run directly in this coroutine, success is
            // returned only after the notification helper has returned.
            Result.success()
        }
}
