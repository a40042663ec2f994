/*
 * Answers whether a URL is marked watched by asking the WatchedDbHelper. The answer is always
 * wrapped in Right, so this code never builds a Left.
 */
package app.news.usecase

import either.Either
import app.news.WatchedDbHelper
import app.response.ApiResult
import interactor.UseCase

class IsUrlWatchedUseCase(
    private val watchedTableSqliteHelper: WatchedDbHelper
) : UseCase<Boolean, IsUrlWatchedUseCase.IsUrlWatchedParams>() {
    override suspend fun run(parameters: IsUrlWatchedParams): Either<ApiResult, Boolean> {
        return Either.Right(watchedTableSqliteHelper.isWatched(parameters.url))
    }

    data class IsUrlWatchedParams(val url: String)
}
