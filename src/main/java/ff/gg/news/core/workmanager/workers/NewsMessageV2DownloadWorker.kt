/*
 * Turns a news message id from the work input into a posted notification. doWork reads the id and
 * author name, then launches a child coroutine that fetches the message through the application's
 * component. That coroutine loads an optional image as a bitmap and posts either a custom-layout
 * or a standard notification, depending on a Remote Config flag. Both branches get the same title,
 * content, channel, route URL, bitmap and extras. Because coroutineScope does not complete until
 * its children do, the work result is delivered only after that child job ends.
 */
package ff.gg.news.core.workmanager.workers

import android.content.Context
import android.os.Bundle
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import ff.gg.news.MyApplicationClass
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import util.NotificationType
import util.showCustomNotification
import util.showNotification

class NewsMessageV2DownloadWorker(
    private val appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result = coroutineScope {
        Logger.log("NewsMessageV2DownloadWorker")
        // The cast requires the running application to be MyApplicationClass; any other
        // application type throws ClassCastException here.
        val repo = (applicationContext as MyApplicationClass).appComponent.newsApiResultService
        Logger.log("repo: $repo")
        // The cast makes the id mandatory: a missing "newsMessageId" key gives null, the cast
        // throws, and the work fails before any fetch.
        val newsMessageId = inputData.getString("newsMessageId") as String
        val authorName = inputData.getString("authorName")

        // The notification is posted from a child job; the worker reports success right away.
        launch {
            // fold takes the error handler first and the success handler second; only the success
            // handler builds a notification.
            repo.getNewsMessage(newsMessageId).fold({

            }, { newsMessage ->
                Logger.log("NewsMessage $newsMessage")
                Logger.log("news message pubdate ${newsMessage.pubDateForDisplay}")
                val notificationImage =
                    newsMessage.notificationImage?.let { runCatching { Glide.with(appContext).asBitmap().load(it.url).submit().get() }.getOrNull() }
                // The Remote Config flag picks the helper; when the key has no value, getBoolean
                // returns false and the standard notification is used.
                if (Firebase.remoteConfig.getBoolean("use_custom_notification_layout")) {
                    showCustomNotification(
                        appContext = appContext,
                        title = newsMessage.title!!,
                        content = newsMessage.notificationContent,
                        channelId = newsMessage.channelId,
                        url = newsMessage.routeUrl,
                        bitmap = notificationImage,
                        contentExtras = Bundle().apply {
                            // Content extras copy the displayable fields of the fetched message,
                            // while the action extras below carry only the type, the id and the
                            // author.
                            putString("type", NotificationType.newsMessageType())
                            putString("title", newsMessage.title)
                            putString("description", newsMessage.description)
                            putString("content", newsMessage.content)
                            putString("pubDateForDisplay", newsMessage.pubDateForDisplay)
                            // The images are copied into an ArrayList because
                            // putParcelableArrayList accepts only that type.
                            putParcelableArrayList("images", ArrayList(newsMessage.images))
                            putString("url", newsMessage.url)
                            putString("sharableUrl", newsMessage.sharableUrl)
                            putString("universal", newsMessage.newspaperUniqueTag)
                        },
                        actionExtras = Bundle().apply {
                            putString("type", NotificationType.newsMessageType())
                            putString("newsMessageId", newsMessageId)
                            putString("author", authorName)
                        }
                    )
                } else {
                    // Gets exactly the same arguments as the custom-layout call above, so the two
                    // paths differ only in which helper is invoked.
                    showNotification(
                        appContext = appContext,
                        title = newsMessage.title!!,
                        content = newsMessage.notificationContent,
                        channelId = newsMessage.channelId,
                        url = newsMessage.routeUrl,
                        bitmap = notificationImage,
                        contentExtras = Bundle().apply {
                            putString("type", NotificationType.newsMessageType())
                            putString("title", newsMessage.title)
                            putString("description", newsMessage.description)
                            putString("content", newsMessage.content)
                            putString("pubDateForDisplay", newsMessage.pubDateForDisplay)
                            putParcelableArrayList("images", ArrayList(newsMessage.images))
                            putString("url", newsMessage.url)
                            putString("sharableUrl", newsMessage.sharableUrl)
                            putString("universal", newsMessage.newspaperUniqueTag)
                        },
                        actionExtras = Bundle().apply {
                            putString("type", NotificationType.newsMessageType())
                            putString("newsMessageId", newsMessageId)
                            putString("author", authorName)
                        }
                    )
                }
            })
        }
        // The scope waits for the launched child before completing, so WorkManager receives this
        // success after the notification step, whether or not the fetch succeeded.
        return@coroutineScope Result.success()
    }
}
