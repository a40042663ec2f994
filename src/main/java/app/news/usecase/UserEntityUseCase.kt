/*
 * Fetches the current user's UserEntity from the news API service and returns its Either result
 * unchanged; the None parameter carries no input.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import either.Either
import ff.gg.news.core.model.None
import ff.gg.news.core.model.UserEntity
import interactor.UseCase

class UserEntityUseCase(private val ffNewsRepository: NewsApiResultService) : UseCase<UserEntity, None>() {

    override suspend fun run(param: None): Either<ApiResult, UserEntity> {
        return ffNewsRepository.getUser()
    }
}
