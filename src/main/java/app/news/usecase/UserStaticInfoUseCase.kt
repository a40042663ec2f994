/*
 * Fetches the user's UserStaticInfo from the news API service; the None parameter carries no
 * input, and the repository's success or ApiResult failure is passed straight through.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import either.Either
import ff.gg.news.core.model.None
import ff.gg.news.core.model.UserStaticInfo
import interactor.UseCase

class UserStaticInfoUseCase(private val ffNewsRepository: NewsApiResultService) : UseCase<UserStaticInfo, None>() {

    override suspend fun run(param: None): Either<ApiResult, UserStaticInfo> {
        return ffNewsRepository.getUserStaticInfo()
    }
}
