/*
 * Signs in with a Google ID token by building a ContinueWithGoogleRequest from Params and
 * returning the service's Either unchanged, an ApiResult on failure or a LoginResponse on success.
 */
package app.news.usecase

import either.Either
import ff.gg.news.core.model.ContinueWithGoogleRequest
import ff.gg.news.core.model.LoginResponse
import interactor.UseCase
import app.news.api.NewsApiResultService
import app.response.ApiResult

class ContinueWithGoogleUseCase(
    private val ffNewsRepository: NewsApiResultService,
) : UseCase<LoginResponse, ContinueWithGoogleUseCase.Params>() {

    override suspend fun run(params: Params): Either<ApiResult, LoginResponse> = ffNewsRepository.loginWithGoogle(
        ContinueWithGoogleRequest(
            idToken = params.idToken,
            platform = params.platform,
            locale = params.locale
        )
    )

    /**
     * Callers must supply only idToken; platform defaults to "android" and locale to null.
     */
    data class Params(
        val idToken: String,
        val platform: String = "android",
        val locale: String? = null,
    )
}
