package ff.gg.news.core.model

import app.zenletec.RalbeNixKeys

/**
 * topic defaults to the RalbeNixKeys tag, dryRun to false and userIds to null.
 */
data class AdminSendRalbeNixEventMessageRequest(
    val topic: String? = RalbeNixKeys.getRalbeNixTag(),
    val dryRun: Boolean = false,
    val ralbeNixEventId: String,
    val notificationTitle: String,
    val notificationContent: String?,
    val notificationImage: String?,
    val userIds: List<Int>? = null
)
