/*
 * Fetches newspapers for a list of ids through the service and, on success, writes them to the
 * shared PreferenceStore instance before returning the same result object.
 */
package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import app.util.PreferenceStore
import ff.gg.news.core.model.FFNewspaper
import interactor.UseCase

class FetchNewspapersByIdsUseCase(
        private val repository: NewsApiResultService
) : UseCase<List<FFNewspaper>, FetchNewspapersByIdsUseCase.FetchNewspapersByIdsParams>() {

    override suspend fun run(
            parameters: FetchNewspapersByIdsParams
    ): Either<ApiResult, List<FFNewspaper>> {
        val result = repository.getNewspapersByIds(parameters.newspaperIds)
        // Stores the fetched newspapers on success; the result is returned unchanged.
        result.ifRight {
            PreferenceStore.getInstance().setnewspapers(it)
        }
        return result
    }

    /**
     * Ids go to the service exactly as given, so their order and any duplicates are not changed
     * here.
     */
    data class FetchNewspapersByIdsParams(val newspaperIds: List<String>)
}
