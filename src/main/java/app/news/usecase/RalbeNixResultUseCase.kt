/*
 * Requests the current RalbeNix result from the news service and returns its Either as is. A Right
 * may still carry null, since the result type is nullable.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import either.Either
import interactor.UseCase

class RalbeNixResultUseCase(private val ffNewsRepository: NewsApiResultService) :
    UseCase<ff.gg.news.features.ralbenix.models.CurrentRalbeNixResultResponse?, ff.gg.news.core.model.None>() {
    override suspend fun run(params: ff.gg.news.core.model.None): Either<ApiResult, ff.gg.news.features.ralbenix.models.CurrentRalbeNixResultResponse?> {
        return ffNewsRepository.getCurrentRalbeNixResult()
    }
}
