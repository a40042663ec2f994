/*
 * Wraps an FCM registration token in a RegisterFcmRegistrationTokenRequest and sends it through
 * the service. Success carries only a None that may be null, so callers learn just whether the
 * call succeeded.
 */
package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.None
import ff.gg.news.core.model.RegisterFcmRegistrationTokenRequest
import interactor.UseCase

class RegisterFcmTokenUseCase(
        private val ffNewsRepository: NewsApiResultService
) : UseCase<None?, RegisterFcmTokenUseCase.RegisterFcmTokenParams>() {
    data class RegisterFcmTokenParams(val token: String)

    override suspend fun run(parameters: RegisterFcmTokenParams): Either<ApiResult, None?> {
        return ffNewsRepository.registerFcmToken(
                RegisterFcmRegistrationTokenRequest(parameters.token)
        )
    }
}
