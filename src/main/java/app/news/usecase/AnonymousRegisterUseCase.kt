/*
 * Registers an anonymous user by wrapping the optional locale in an AnonymousRegisterRequest and
 * returning the service's Either unchanged: an ApiResult failure on the left, a LoginResponse on
 * the right.
 */
package app.news.usecase

import either.Either
import ff.gg.news.core.model.AnonymousRegisterRequest
import ff.gg.news.core.model.LoginResponse
import interactor.UseCase
import app.news.api.NewsApiResultService
import app.response.ApiResult

class AnonymousRegisterUseCase(
    private val ffNewsRepository: NewsApiResultService,
) : UseCase<LoginResponse, AnonymousRegisterUseCase.Params>() {

    override suspend fun run(params: Params): Either<ApiResult, LoginResponse> =
        ffNewsRepository.registerAnonymous(AnonymousRegisterRequest(params.locale))

    data class Params(
        val locale: String?,
    )
}
