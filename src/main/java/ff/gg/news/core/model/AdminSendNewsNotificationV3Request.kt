/*
 * Holds a version-3 admin request to send a news notification on a topic: the notification's own
 * title, content and image, plus the news item's text, images and links.
 */
package ff.gg.news.core.model

/**
 * Only notificationContent, notificationImage, description, pubDateForDisplay and sharableUrl may
 * be null; images is a non-null list that can still be empty.
 */
data class AdminSendNewsNotificationV3Request(
    val topic: String,
    val notificationTitle: String,
    val notificationContent: String?,
    val notificationImage: String?,
    val title: String,
    val description: String?,
    val content: String,
    val pubDateForDisplay: String?,
    val images: List<String>,
    val universal: String,
    val url: String,
    val sharableUrl: String?
)
