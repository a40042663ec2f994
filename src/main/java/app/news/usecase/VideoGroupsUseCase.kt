/*
 * Fetches the list of VideoGroup entries from the news API service; the None parameter carries no
 * input, and the repository's Either result is returned without filtering or mapping.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import either.Either
import ff.gg.news.core.model.None
import ff.gg.news.features.video.models.VideoGroup
import interactor.UseCase

class VideoGroupsUseCase(private val ffNewsRepository: NewsApiResultService) : UseCase<List<VideoGroup>, None>() {

    override suspend fun run(param: None): Either<ApiResult, List<VideoGroup>> {
        return ffNewsRepository.getVideoGroups()
    }

}
