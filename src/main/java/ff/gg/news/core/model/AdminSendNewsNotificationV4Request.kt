/*
 * Names a news unit by integer id, with an optional topic and a list of user ids.
 */
package ff.gg.news.core.model

data class AdminSendNewsNotificationV4Request(
    val topic: String?,
    val newsUnitId: Int,
    val userIds: List<Int>
)
