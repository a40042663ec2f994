/*
 * Passes a news unit id to the service's markNewsUnitRead call and returns its Either unchanged,
 * so success carries a None that may be null and nothing else.
 */
package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.None
import interactor.UseCase

class DeleteNewsUnitUseCase(
        private val repository: NewsApiResultService
) : UseCase<None?, DeleteNewsUnitUseCase.DeleteNewsUnitParams>() {

    override suspend fun run(parameters: DeleteNewsUnitParams): Either<ApiResult, None?> {
        return repository.markNewsUnitRead(parameters.newsUnitId)
    }

    data class DeleteNewsUnitParams(val newsUnitId: Int)
}
