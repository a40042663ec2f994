/*
 * Looks up one news unit by its integer id through the service and returns the service's Either
 * result without change. The params class carries only that id.
 */
package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.FFNewsUnit
import interactor.UseCase

class GetNewsUnitUseCase(
    private val repository: NewsApiResultService
) : UseCase<FFNewsUnit, GetNewsUnitUseCase.GetNewsUnitParams>() {

    data class GetNewsUnitParams(val newsUnitId: Int)

    override suspend fun run(
        parameters: GetNewsUnitParams
    ): Either<ApiResult, FFNewsUnit> {
        return repository.getNewsUnit(parameters.newsUnitId)
    }
}
