/*
 * Supplies the newspaper list through the CacheableUseCase hooks: loadCached reads from cacheRepo
 * and fetchRemote reads from ffNewsRepository, and both call getNewspapers with no parameters. The
 * two services have one type, so whoever constructs this class decides which instance acts as the
 * cache.
 */
package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.None
import interactor.CacheableUseCase

class GetNewspapersUseCase(
        private val ffNewsRepository: NewsApiResultService,
        private val cacheRepo: NewsApiResultService
) : CacheableUseCase<List<FFNewspaper>, None>() {
    override suspend fun loadCached(
            parameters: None
    ): Either<ApiResult, List<FFNewspaper>> {
        return cacheRepo.getNewspapers()
    }

    override suspend fun fetchRemote(
            parameters: None
    ): Either<ApiResult, List<FFNewspaper>> {
        return ffNewsRepository.getNewspapers()
    }
}
