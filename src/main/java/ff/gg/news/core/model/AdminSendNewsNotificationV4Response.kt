/*
 * Reports an optional topic and two nullable lists of user ids, one sent and one that cannot be
 * delivered.
 */
package ff.gg.news.core.model

data class AdminSendNewsNotificationV4Response(
    val topic: String?,
    val sentToUserIds: List<Int>?,
    val cannotDeliverToUserId: List<Int>?
)
