/*
 * Patches the user's profile with a locale tag through updateProfile and returns the resulting
 * UserEntity or error.
 */
package app.news.usecase

import either.Either
import app.news.api.NewsApiResultService
import app.response.ApiResult
import ff.gg.news.core.model.PatchProfileRequest
import ff.gg.news.core.model.UserEntity
import interactor.UseCase

class UpdateProfileLocaleUseCase(
        private val ffNewsRepository: NewsApiResultService
) : UseCase<UserEntity, UpdateProfileLocaleUseCase.UpdateProfileLocaleParams>() {

    override suspend fun run(
            parameters: UpdateProfileLocaleParams
    ): Either<ApiResult, UserEntity> {
        return ffNewsRepository.updateProfile(PatchProfileRequest(parameters.localeTag))
    }

    /**
     * localeTag may be null, and it is passed to PatchProfileRequest as it is, with no format
     * check here.
     */
    data class UpdateProfileLocaleParams(val localeTag: String?)
}
