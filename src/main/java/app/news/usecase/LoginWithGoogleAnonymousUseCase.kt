/*
 * Builds an AnonymousUserContinuesWithGoogleRequest from a Google id token and a platform string,
 * sends it through continueAnonymousWithGoogle, and returns the LoginResponse or error unchanged.
 */
package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.AnonymousUserContinuesWithGoogleRequest
import ff.gg.news.core.model.LoginResponse
import interactor.UseCase

class LoginWithGoogleAnonymousUseCase(
        private val ffNewsRepository: NewsApiResultService
) : UseCase<LoginResponse, LoginWithGoogleAnonymousUseCase.LoginWithGoogleParams>() {

    override suspend fun run(
            parameters: LoginWithGoogleParams
    ): Either<ApiResult, LoginResponse> {
        return ffNewsRepository.continueAnonymousWithGoogle(
                AnonymousUserContinuesWithGoogleRequest(
                        idToken = parameters.idToken,
                        loginPlatform = parameters.loginPlatform
                )
        )
    }

    data class LoginWithGoogleParams(
            val idToken: String,
            val loginPlatform: String = "android"
    )
}
