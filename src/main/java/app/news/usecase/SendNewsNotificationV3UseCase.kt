/*
 * Sends an admin news notification in its V3 form. The caller fills a params object, run copies
 * every field into an AdminSendNewsNotificationV3Request, and the service's response or error
 * comes back unchanged.
 */
package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.AdminSendNewsNotificationV3Request
import ff.gg.news.core.model.AdminSendNewsNotificationV3Response
import interactor.UseCase

class SendNewsNotificationV3UseCase(
        private val ffNewsRepository: NewsApiResultService
) : UseCase<AdminSendNewsNotificationV3Response, SendNewsNotificationV3UseCase.SendNewsNotificationV3Params>() {

    override suspend fun run(params: SendNewsNotificationV3Params): Either<ApiResult, AdminSendNewsNotificationV3Response> {
        // Fields are copied one by one by name, so any field added to the params must also be set
        // here, or it never reaches the request.
        val request = AdminSendNewsNotificationV3Request(
                topic = params.topic,
                notificationTitle = params.notificationTitle,
                notificationContent = params.notificationContent,
                notificationImage = params.notificationImage,
                title = params.title,
                description = params.description,
                content = params.content,
                pubDateForDisplay = params.pubDateForDisplay,
                images = params.images,
                universal = params.universal,
                url = params.url,
                sharableUrl = params.sharableUrl
        )
        return ffNewsRepository.sendNewsNotificationV3(request)
    }

    /**
     * The nullable fields (notification content and image, description, display date, sharable
     * URL) may be left null. Topic, title, content, universal, url and the images list are
     * required, though the list may be empty.
     */
    data class SendNewsNotificationV3Params(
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
}
