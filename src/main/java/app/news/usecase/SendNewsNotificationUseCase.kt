/*
 * Builds an admin news notification request from Params and sends it with sendNewsNotification,
 * returning the service's Either unchanged. Params holds the target users, the notification text
 * and image, and the article to open. run copies each field into AdminSendNewsNotificationRequest
 * one to one.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import either.Either
import interactor.UseCase

class SendNewsNotificationUseCase(private val ffNewsRepository: NewsApiResultService) :
    UseCase<ff.gg.news.core.model.AdminSendNewsNotificationResponse, SendNewsNotificationUseCase.Params>() {

    /**
     * userIds is sent as mobileUserIds, and the isAll flag is passed beside it, so the request
     * carries both the list and the flag. Unlike the V2 Params, pubDateForDisplay is required
     * here.
     */
    data class Params(
        val userIds: List<Int>,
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
        val sharableUrl: String?,
    )

    override suspend fun run(params: Params): Either<ApiResult, ff.gg.news.core.model.AdminSendNewsNotificationResponse> {
        val request = ff.gg.news.core.model.AdminSendNewsNotificationRequest(
            mobileUserIds = params.userIds,
            isAll = params.isAll,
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
            sharableUrl = params.sharableUrl,
        )
        return ffNewsRepository.sendNewsNotification(request)
    }
}
