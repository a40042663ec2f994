/*
 * Requests one page of news units for a newspaper category from the service and returns the FFPage
 * result as it is.
 */
package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.core.model.FFPage
import interactor.UseCase

class GetNewsUnitsPageUseCase(
        private val ffNewsRepository: NewsApiResultService
) : UseCase<FFPage<FFNewsUnit>, GetNewsUnitsPageUseCase.GetNewsUnitsPageParams>() {
    override suspend fun run(
            parameters: GetNewsUnitsPageParams
    ): Either<ApiResult, FFPage<FFNewsUnit>> {
        // Arguments go in category id, page, perPage order, and no bounds check is made here, so
        // page numbering and size limits are left to the service.
        return ffNewsRepository.getCategoryNewsUnits(
                parameters.newspaperCategoryId,
                parameters.page,
                parameters.perPage
        )
    }

    data class GetNewsUnitsPageParams(
            val newspaperCategoryId: Int,
            val page: Int,
            val perPage: Int
    )
}
