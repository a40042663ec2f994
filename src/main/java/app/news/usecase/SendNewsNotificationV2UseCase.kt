/*
 * Sends an admin news notification through sendNewsNotificationV2. It copies Params field by field
 * into AdminSendNewsNotificationV2Request and returns the service's Either as is. Its fields match
 * the first version, except that pubDateForDisplay may be null.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import either.Either
import interactor.UseCase

class SendNewsNotificationV2UseCase(private val ffNewsRepository: NewsApiResultService) :
    UseCase<ff.gg.news.core.model.AdminSendNewsNotificationResponse, SendNewsNotificationV2UseCase.Params>() {

    data class Params(
        val userIds: List<Int>,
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
        val sharableUrl: String?,
    )

    override suspend fun run(params: Params): Either<ApiResult, ff.gg.news.core.model.AdminSendNewsNotificationResponse> {
        /**
         * userIds becomes mobileUserIds in the request, and every other field keeps its name. A
         * null pubDateForDisplay, description, notificationContent, notificationImage or
         * sharableUrl is passed through as null rather than filled in.
         */
        val request = ff.gg.news.core.model.AdminSendNewsNotificationV2Request(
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

        return ffNewsRepository.sendNewsNotificationV2(request)

    }
}
