/*
 * Fetches the main newspaper group as a list of FFNewspaper with one call to
 * getMainNewspaperGroup, and passes the service's Either result through with no mapping or
 * caching.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import app.util.PreferenceStore
import either.Either
import interactor.UseCase

class NewspaperListUseCase(
    private val ffNewsRepository: NewsApiResultService,
    private val storeManager: PreferenceStore,
) : UseCase<List<ff.gg.news.core.model.FFNewspaper>, ff.gg.news.core.model.None>() {

    override suspend fun run(params: ff.gg.news.core.model.None): Either<ApiResult, List<ff.gg.news.core.model.FFNewspaper>> {
        return ffNewsRepository.getMainNewspaperGroup()
    }
}
