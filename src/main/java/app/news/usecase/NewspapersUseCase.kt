/*
 * Loads the user's newspapers as a list of FFNewspaper by calling getMyNewspapers on the injected
 * combinedRepository, after logging that instance. The call's Either result is passed through as
 * is.
 */
package app.news.usecase

import app.news.api.NewsApiResultService
import app.response.ApiResult
import app.util.PreferenceStore
import either.Either
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.None
import interactor.UseCase
import logging.Logger.log

class NewspapersUseCase(
    private val repository: NewsApiResultService,
    private val combinedRepository: NewsApiResultService,
    private val storeManager: PreferenceStore
) : UseCase<List<FFNewspaper>, None>() {

    override suspend fun run(param: None): Either<ApiResult, List<FFNewspaper>> {
        log("combinedRepository $combinedRepository")
        return combinedRepository.getMyNewspapers()
    }
}
