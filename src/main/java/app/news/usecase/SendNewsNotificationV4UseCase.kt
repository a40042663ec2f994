/*
 * Sends an admin news notification in its V4 form, which points to an existing news unit by id
 * instead of carrying its content, and returns the service's response or error unchanged.
 */
package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.AdminSendNewsNotificationV4Request
import ff.gg.news.core.model.AdminSendNewsNotificationV4Response
import interactor.UseCase

class SendNewsNotificationV4UseCase(
        private val repository: NewsApiResultService
) : UseCase<AdminSendNewsNotificationV4Response, SendNewsNotificationV4UseCase.SendNewsNotificationV4Params>() {

    override suspend fun run(
            parameters: SendNewsNotificationV4Params
    ): Either<ApiResult, AdminSendNewsNotificationV4Response> {
        return repository.sendNewsNotificationV4(
                AdminSendNewsNotificationV4Request(
                        topic = parameters.topic,
                        newsUnitId = parameters.newsUnitId,
                        userIds = parameters.userIds
                )
        )
    }

    /**
     * topic may be null and userIds may be empty; this code does not decide how a missing topic or
     * an empty list is handled.
     */
    data class SendNewsNotificationV4Params(
            val topic: String?,
            val newsUnitId: Int,
            val userIds: List<Int>
    )
}
