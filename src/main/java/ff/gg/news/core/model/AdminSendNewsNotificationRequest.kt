package ff.gg.news.core.model

/**
 * Sent to the users in mobileUserIds, or to everyone when isAll is true.
 */
data class AdminSendNewsNotificationRequest(
    val mobileUserIds: List<Int>,
    val isAll: Boolean,
    val notificationTitle: String,
    val notificationContent: String?,
    val notificationImage: String?,
    val title: String,
    val description: String?,
    val content: String,
    val pubDateForDisplay: String,
    val images: List<String>,
    val universal: String,
    val url: String,
    val sharableUrl: String?
)

/**
 * As the first version, with pubDateForDisplay optional.
 */
data class AdminSendNewsNotificationV2Request(
    val mobileUserIds: List<Int>,
    val isAll: Boolean,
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

/**
 * The answer to the first and second versions: the stored news message and whom it reached.
 */
data class AdminSendNewsNotificationResponse(
    val newsMessageId: String?,
    val sentToUserIds: List<Int>?,
    val cannotDeliverToUserId: List<Int>?
)
