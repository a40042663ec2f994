/*
 * Supplies both halves of a CacheableUseCase for the online newspaper group, with the same request
 * sent to two services: loadCached asks cachedRepo and fetchRemote asks ffNewsRepository.
 */
package app.news.usecase

import either.Either
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.None
import interactor.CacheableUseCase
import app.news.api.NewsApiResultService
import app.response.ApiResult

class NewspaperListUseCase2(
    private val ffNewsRepository: NewsApiResultService,
    private val cachedRepo: NewsApiResultService,
) : CacheableUseCase<List<FFNewspaper>, None>() {
    override suspend fun loadCached(params: None): Either<ApiResult, List<FFNewspaper>> =
        cachedRepo.getOnlineNewspaperGroup()

    override suspend fun fetchRemote(params: None): Either<ApiResult, List<FFNewspaper>> =
        ffNewsRepository.getOnlineNewspaperGroup()
}
