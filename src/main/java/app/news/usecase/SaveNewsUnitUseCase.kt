/*
 * Saves one news item into a caller-supplied SQLite database through NewsRecords. It first checks
 * whether a record for the same url is already stored and, if so, reports DUPLICATED instead of
 * inserting it again. The caller owns the db handle, and this class neither opens nor closes it.
 */
package app.news.usecase

import android.database.sqlite.SQLiteDatabase
import app.news2.NewsRecords
import app.response.ApiResult
import either.Either
import interactor.UseCase

class SaveNewsUnitUseCase : UseCase<SaveOutcome, SaveNewsUnitUseCase.SaveNewsUnitParams>() {
    class SaveNewsUnitParams(
        val db: SQLiteDatabase,
        val newspaperId: String,
        val newsUnitContent: String?,
        val url: String,
        val displayableUrl: String?,
        val pubDatetime: String?,
        val title: String?,
        val description: String?,
        val useWebView: Boolean,
        val saveManually: Boolean,
    )

    override suspend fun run(params: SaveNewsUnitParams): Either<ApiResult, SaveOutcome> {
        try {
            val isSaved =
                NewsRecords.isRecordSaved(params.url, params.saveManually, params.db)
            // A record that is already saved ends the call as a Right, so a duplicate counts as a
            // handled outcome and not an error. The lookup also takes saveManually into account.
            if (isSaved) {
                return Either.Right(SaveOutcome.DUPLICATED)
            }

            NewsRecords.insertRecord(
                params.db,
                params.newspaperId,
                params.newsUnitContent,
                params.url,
                params.displayableUrl,
                params.pubDatetime,
                params.title,
                params.description,
                params.useWebView,
                params.saveManually,
            )
            return Either.Right(SaveOutcome.Success)
        } catch (e: Exception) {
            // Any exception from the lookup or the insert becomes Left(ApiResult.Idle()), so the
            // caller gets no error details.
            return Either.Left(ApiResult.Idle())
        }
    }
}
