/*
 * Fetches the other newspaper group from the service and returns its Either unchanged; the None
 * params carry no data and are ignored.
 */
package app.news.usecase

import either.Either
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.None
import interactor.UseCase
import app.news.api.NewsApiResultService
import app.response.ApiResult
import app.util.PreferenceStore

class GetNewspapersUseCase2(
    private val ffNewsRepository: NewsApiResultService,
    private val storeManager: PreferenceStore
) : UseCase<List<FFNewspaper>, None>() {
    override suspend fun run(params: None): Either<ApiResult, List<FFNewspaper>> =
        ffNewsRepository.getOtherNewspaperGroup()
}
