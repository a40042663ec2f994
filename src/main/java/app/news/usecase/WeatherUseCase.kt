/*
 * Fetches WeatherInfo for a location by passing lat and long, both nullable strings, unchanged to
 * getWeatherInfo. No parsing or null check happens here.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import either.Either
import interactor.UseCase

class WeatherUseCase(private val ffNewsRepository: NewsApiResultService) :
    UseCase<ff.gg.news.core.model.WeatherInfo, WeatherUseCase.Params>() {

    data class Params(
        val lat: String?, val long: String?,
    )

    override suspend fun run(params: Params): Either<ApiResult, ff.gg.news.core.model.WeatherInfo> {
        return ffNewsRepository.getWeatherInfo(params.lat, params.long)
    }
}
