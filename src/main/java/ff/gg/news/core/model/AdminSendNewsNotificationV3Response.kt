/*
 * Carries back only the topic string of a version-3 notification send.
 */
package ff.gg.news.core.model

data class AdminSendNewsNotificationV3Response(
    val topic: String
)
