/*
 * Asks the news API service for a sharable URL by wrapping the newspaper id and the original URL
 * in a GenerateSharableNewsUrlRequest. The service's Either result, success or ApiResult failure,
 * is returned unchanged with no local handling.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import either.Either
import ff.gg.news.core.model.GenerateSharableNewsUrlRequest
import ff.gg.news.core.model.GenerateSharableNewsUrlResponse
import interactor.UseCase

class GenerateShareUrlUseCase(private val ffNewsRepository: NewsApiResultService) :
    UseCase<GenerateSharableNewsUrlResponse, GenerateShareUrlUseCase.Params>() {

    data class Params(
        val newspaperId: String,
        val sharableUrl: String,
    )

    override suspend fun run(param: Params): Either<ApiResult, GenerateSharableNewsUrlResponse> {
        return ffNewsRepository.generateShareNewsUrl(
            GenerateSharableNewsUrlRequest(param.newspaperId, param.sharableUrl)
        )
    }
}
