/*
 * Supplies the shared CommonConfig through the CacheableUseCase hooks. loadCached reads it from
 * cacheRepo and fetchRemote reads it from repository, both through getCommonConfig; the base class
 * decides when each hook runs.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import either.Either
import interactor.CacheableUseCase

class ConfigUseCase(
    private val repository: NewsApiResultService,
    private val cacheRepo: NewsApiResultService,
) : CacheableUseCase<ff.gg.news.core.model.CommonConfig, ff.gg.news.core.model.None>() {

    override suspend fun loadCached(params: ff.gg.news.core.model.None): Either<ApiResult, ff.gg.news.core.model.CommonConfig> {
        return cacheRepo.getCommonConfig()
    }

    override suspend fun fetchRemote(params: ff.gg.news.core.model.None): Either<ApiResult, ff.gg.news.core.model.CommonConfig> {
        return repository.getCommonConfig()
    }
}
