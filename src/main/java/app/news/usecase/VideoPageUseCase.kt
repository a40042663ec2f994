/*
 * Loads one page of videos for a video group. It passes videoGroupId, page and perPage unchanged
 * to getVideosByGroup, with no range checks here, and returns the FFPage result as is.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import either.Either
import interactor.UseCase

class VideoPageUseCase(private val ffNewsRepository: NewsApiResultService) :
    UseCase<ff.gg.news.core.model.FFPage<ff.gg.news.features.video.models.Video>, VideoPageUseCase.Params>() {

    data class Params(
        val videoGroupId: Int, val page: Int, val perPage: Int,
    )

    override suspend fun run(params: Params): Either<ApiResult, ff.gg.news.core.model.FFPage<ff.gg.news.features.video.models.Video>> {
        return ffNewsRepository.getVideosByGroup(params.videoGroupId, params.page, params.perPage)
    }
}
