/*
 * Sends the given news unit IDs to the service as one SaveNewsRequest and returns its Either
 * unchanged, with None on success and an ApiResult on failure.
 */
package app.news.usecase

import either.Either
import ff.gg.news.core.model.None
import ff.gg.news.core.model.SaveNewsRequest
import interactor.UseCase
import app.news.api.NewsApiResultService
import app.response.ApiResult

class SaveNewsUseCase(
    private val repository: NewsApiResultService,
) : UseCase<None, SaveNewsUseCase.Params>() {

    override suspend fun run(params: Params): Either<ApiResult, None> =
        repository.saveNews(SaveNewsRequest(newsUnitIds = params.newsUnitIds))

    data class Params(
        val newsUnitIds: List<Int>,
    )
}
