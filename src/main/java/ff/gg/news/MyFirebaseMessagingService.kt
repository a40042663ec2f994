/*
 * Receives push messages and acts on data payloads according to their "type" value. Some types
 * show a notification at once. Others enqueue a one-time WorkManager job whose input Data carries
 * the payload fields under fixed keys. The news and lottery-style types also log an analytics
 * event through the FirebaseAnalytics instance held by the application's component. The two news
 * types are skipped entirely when the user has turned news notifications off, and notification
 * payloads are only logged.
 */
package ff.gg.news

import app.news.NewsUnitType
import android.os.Bundle
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.workmanager.workers.FetchRalbeNixEventAndShowNotificationWorker
import ff.gg.news.core.workmanager.workers.NewsMessageV2DownloadWorker
import ff.gg.news.core.workmanager.workers.NewsUnitDownloadWorker
import ff.gg.news.core.workmanager.workers.ShowImageNotificationWorker
import ff.gg.news.core.workmanager.workers.ShowImageWithNewsNotificationWorker
import logging.Logger
import app.util.AnalyticsEvent
import app.util.AnalyticsParam
import app.util.PreferenceStore
import util.showNotification

class MyFirebaseMessagingService : FirebaseMessagingService() {

	/**
	 * Nulls are allowed for all three values here, but the only caller checks that each one is
	 * non-null first. The returned Operation is ignored by that caller.
	 */
	private fun enqueueNewsUnitWork(newsUnitId: String?, channelId: String?, authorName: String?): Operation {
		val workData = Data.Builder()
				.putString("newsUnitId", newsUnitId)
				.putString("authorName", authorName)
				.putString("channelId", channelId)
				.build()
		val request = OneTimeWorkRequestBuilder<NewsUnitDownloadWorker>().setInputData(workData).build()
		// The no-argument getInstance uses WorkManager's default initialisation.
		return WorkManager.getInstance().enqueue(request)
	}

	private fun enqueueImageNotificationWork(title: String?, contentText: String?, imageUrl: String?, routeUrl: String?, channelId: String?) {
		val request = OneTimeWorkRequestBuilder<ShowImageNotificationWorker>()
		val builder = Data.Builder()
		builder.putString("title", title)
		builder.putString("contentText", contentText)
		builder.putString("imageUrl", imageUrl)
		builder.putString("routeUrl", routeUrl)
		builder.putString("channelId", channelId)

		val workData = builder.build()
		val workRequest: OneTimeWorkRequest = request.setInputData(workData).build()
		WorkManager.getInstance().enqueue(workRequest)
	}

	/**
	 * Used when a newsNotification carries a notificationImage. The payload key "images" is passed
	 * on here under "imagesEscapedStr", while the no-image path puts it in a Bundle as
	 * "imageJsonEscaped".
	 */
	private fun enqueueImageWithNewsNotificationWork(title: String?, description: String?,
													 content: String?, pubDateForDisplay: String?,
													 imagesEscapedStr: String?, url: String?,
													 sharableUrl: String?, routeUrl: String?,
													 notificationTitle: String?, notificationContent: String?,
													 notificationImage: String?, channelId: String?, universal: String?) {
		val request = OneTimeWorkRequestBuilder<ShowImageWithNewsNotificationWorker>()
				.setInputData(workDataOf(
						"title" to title,
						"description" to description,
						"content" to content,
						"pubDateForDisplay" to pubDateForDisplay,
						"imagesEscapedStr" to imagesEscapedStr,
						"url" to url,
						"sharableUrl" to sharableUrl,
						"routeUrl" to routeUrl,
						"notificationTitle" to notificationTitle,
						"notificationContent" to notificationContent,
						"notificationImage" to notificationImage,
						"channelId" to channelId,
						"universal" to universal
				)).build()
		WorkManager.getInstance().enqueue(request)
	}

	private fun enqueueRalbeNixWork(ralbeNixEventId: String, routeUrl: String,
								   notificationTitle: String, notificationContent: String?,
								   authorName: String?, channelId: String?): Operation {
		// A message without a channelId is shown on the mark-six notification channel from
		// resources.
		val finalChannelId = channelId ?: getString(R.string.notification_channel_mark_six_id)
		val request = FetchRalbeNixEventAndShowNotificationWorker.createRequest(
				ralbeNixEventId, authorName, notificationTitle, notificationContent,
				finalChannelId, routeUrl).build()
		return WorkManager.getInstance().enqueue(request)
	}

	private fun enqueueNewsMessageWork(newsMessageId: String?, authorName: String?) {
		val workData = Data.Builder()
				.putString("newsMessageId", newsMessageId)
				.putString("authorName", authorName)
				.build()
		val request = OneTimeWorkRequestBuilder<NewsMessageV2DownloadWorker>().setInputData(workData).build()
		WorkManager.getInstance().enqueue(request)
	}

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	override fun onMessageReceived(remoteMessage: RemoteMessage) {

		Logger.log("From: ${remoteMessage.from!!}")

		// Check if message contains a data payload.
		if (remoteMessage.data.isNotEmpty()) {
			Logger.log("Message data payload: ${remoteMessage.data}")
			// An absent or unrecognised type matches no branch, so nothing is done with the data
			// payload.
			val type = remoteMessage.data["type"]



			type?.let {
				// Example: data {type: "normalNotification", title: "Hi"} has no imageUrl, so
				// showNotification runs at once. Adding a non-empty imageUrl would enqueue
				// ShowImageNotificationWorker instead.
				when(val messageType = it) {
					"normalNotification" -> {
						Logger.log("type is Normal notification")
						val notificationTitle = remoteMessage.data["title"]
						val notificationContent = remoteMessage.data["contentText"]
						val notificationImage = remoteMessage.data["imageUrl"]
						val notificationRouteUrl = remoteMessage.data["routeUrl"]
						val notificationChannelId = remoteMessage.data["channelId"]

						// Download Image before showing notification
						if (notificationImage == null || notificationImage.isEmpty()) {
							// title is required for this type, because the !! throws when it is
							// absent. The content, channel and route may be null.
							showNotification(this, notificationTitle!!, notificationContent, notificationChannelId, notificationRouteUrl)
						} else {
							enqueueImageNotificationWork(title = notificationTitle!!, routeUrl = notificationRouteUrl,
									imageUrl = notificationImage, channelId = notificationChannelId, contentText = notificationContent)
						}
					}
					"newsNotification" -> {
						Logger.log("Type is $messageType")
						val title = remoteMessage.data["title"]
						val description = remoteMessage.data["description"]
						val content = remoteMessage.data["content"]
						val pubDateForDisplay = remoteMessage.data["pubDateForDisplay"]
						val imagesEscapedStr = remoteMessage.data["images"]
						val url = remoteMessage.data["url"]
						val sharableUrl = remoteMessage.data["sharableUrl"]
						val routeUrl = remoteMessage.data["routeUrl"]
						val notificationTitle = remoteMessage.data["notificationTitle"]
						val notificationContent = remoteMessage.data["notificationContent"]
						val channelId = remoteMessage.data["channelId"]
						val universal = remoteMessage.data["universal"]
						val notificationImage = remoteMessage.data["notificationImage"]
						Logger.log("Notification Image text: $notificationImage")
						// Same split as normalNotification: with no image, the article fields go
						// straight into the notification's Bundle. With an image, all fields are
						// handed to the worker.
						if(notificationImage == null || notificationImage.isEmpty()) {
							val bundle = Bundle()
							bundle.putString("title", title)
							bundle.putString("description", description)
							bundle.putString("content", content)
							bundle.putString("pubDateForDisplay", pubDateForDisplay)
							bundle.putString("imageJsonEscaped", imagesEscapedStr)
							bundle.putString("url", url)
							bundle.putString("sharableUrl", sharableUrl)
							bundle.putString("universal", universal)
							// Tags the Bundle as carrying the whole article inline rather than an
							// id to download.
							bundle.putString("type", NewsUnitType.BUNDLED_NEWS_UNIT)

							showNotification(this, notificationTitle!!, notificationContent, channelId, routeUrl,
									bundle = bundle)
						} else {
							enqueueImageWithNewsNotificationWork(title, description, content, pubDateForDisplay,
									imagesEscapedStr, url, sharableUrl, routeUrl, notificationTitle, notificationContent,
									notificationImage, channelId, universal)
						}
					}
					"newsNotificationV2" -> {
						// This return leaves onMessageReceived entirely, so the
						// notification-payload log at the end is skipped as well. No analytics
						// event is logged.
						if (!PreferenceStore.getInstance().isNewsNotificationEnabled) {
							Logger.log("not display news notification as user disabled")
							return
						}
						val newsMessageId = remoteMessage.data["newsMessageId"]
						val authorName = remoteMessage.data["authorName"]
						// Work is enqueued only when an id is present, but the analytics event
						// below is logged either way, possibly with a null id.
						newsMessageId?.let { enqueueNewsMessageWork(it, authorName)}
						val bundle = Bundle()
						bundle.putString(AnalyticsParam.NEWS_MESSAGE_ID.value, newsMessageId)
						analytics.logEvent(AnalyticsEvent.NEWS_NOTIFICATION_MESSAGE_RECEIVED.value, bundle)
					}
					"newsUnitNotification" -> {
						if (!PreferenceStore.getInstance().isNewsNotificationEnabled) {
							Logger.log("not display news notification as user disabled")
							return
						}
						val authorName = remoteMessage.data["authorName"]
						val channelId = remoteMessage.data["channelId"]
						val newsUnitId = remoteMessage.data["newsUnitId"]


						// All three fields must be present before download work is enqueued;
						// otherwise only the analytics event is logged.
						if (newsUnitId != null && channelId != null && authorName != null) {
							enqueueNewsUnitWork(newsUnitId, channelId, authorName)
						}

						val bundle = Bundle()
						bundle.putString(AnalyticsParam.NEWS_UNIT_ID.value, newsUnitId)
						bundle.putString(AnalyticsParam.AUTHOR.value, authorName)
						// Same event name as newsNotificationV2, told apart by its parameters:
						// unit id and author instead of message id.
						analytics.logEvent(AnalyticsEvent.NEWS_NOTIFICATION_MESSAGE_RECEIVED.value, bundle)
					}
					"ralbeNixMessage" -> {
						val notificationTitle = remoteMessage.data["notificationTitle"]
						val ralbeNixEventId = remoteMessage.data["ralbeNixEventId"]
						val channelId = remoteMessage.data["channelId"]
						val routeUrl = remoteMessage.data["routeUrl"]
						val notificationContent = remoteMessage.data["notificationContent"]
						// This type reads the author from the key "authName", not "authorName" as
						// the news types do.
						val authName = remoteMessage.data["authName"]
						val isFutureStr = remoteMessage.data["isFuture"]
						// toBoolean yields true only for "true" in any letter case. A missing key
						// gives null, which leaves the future flag out of the analytics bundle.
						val isFuture = isFutureStr?.toBoolean()
						Logger.log("authName $authName isFuture: $isFuture")

						// channelId and authName may still be null here; a null channelId falls
						// back to the mark-six channel in enqueueRalbeNixWork.
						if (ralbeNixEventId != null && routeUrl != null
								&& notificationContent != null && notificationTitle != null) {
							enqueueRalbeNixWork(ralbeNixEventId, routeUrl, notificationTitle,
									notificationContent, authName, channelId)
						}
						// The event is logged even when the required fields were missing and no
						// work was enqueued.
						val bundle = Bundle()
						bundle.putString(AnalyticsParam.MARK_SIX_EVENT_ID.value, ralbeNixEventId)
						bundle.putString(AnalyticsParam.NOTIFICATION_TITLE.value, notificationTitle)
						bundle.putString(AnalyticsParam.NOTIFICATION_CONTENT.value, notificationContent)
						bundle.putString(AnalyticsParam.AUTHOR.value, authName)

						isFuture?.let { bundle.putBoolean(AnalyticsParam.FUTURE_OR_NOT.value, it) }
						analytics.logEvent(AnalyticsEvent.MARK_SIX_NOTIFICATION_RECEIVED.value, bundle)
					}
				}
			}
		}

		// Check if message contains a notification payload.
		if (remoteMessage.notification != null) {
			// Notification payloads are only logged; when the app is in the foreground, nothing is
			// shown for them here.
			Logger.log("Message Notification Body: ${remoteMessage.notification!!.body}")
		}
	}

	/**
	 * Called when the registration token is updated.
	 */
	override fun onNewToken(token: String) {
		Logger.log("Refreshed token")
	}

	/**
	 * Casts applicationContext to MyApplicationClass, so this service assumes that class is the
	 * registered application, and fetches the instance from the component on each access.
	 */
	val analytics: FirebaseAnalytics
		get() = (applicationContext as MyApplicationClass).appComponent.firebaseAnalytics

	companion object {
		private const val TAG = "MyFirebaseMsgService"
	}

}
