package app.news.usecase

import android.database.sqlite.SQLiteDatabase
import either.Either
import ff.gg.news.core.model.SaveAllNewsResult
import ff.gg.news.core.model.SaveNewsResult
import ff.gg.news.logic.NewsUnit
import interactor.UseCase
import app.newsdata.NewspaperRegistry
import newsfeed.FeedConfig
import app.parse.RenderInstruction
import app.response.ApiResult

class SaveAllNewsUseCase() :
    UseCase<SaveAllNewsResult, SaveAllNewsUseCase.Params>() {

    /**
     * Saves units in list order and returns Right with per-unit outcomes; only a newspaper id
     * missing from the registry's feed configs yields Left.
     */
    override suspend fun run(params: Params): Either<ApiResult, SaveAllNewsResult> {
        val saveNews = mutableListOf<SaveNewsResult>()
        // The nullable cast lets an unknown newspaperId reach the elvis, which ends the run before
        // any unit is saved.
        val feedConfig =
            NewspaperRegistry.getInstance().newspapers[params.newspaperId] as FeedConfig?
                ?: return Either.Left(ApiResult.UnknownFailure())
        for (newsUnit in params.newsUnits) {
            // Units shown immediately skip the download and are saved with useWebView false,
            // so the returned list can be shorter than newsUnits. Every unit needs a link, since a
            // null link throws and ends the whole run.
            if (newsUnit.isCanDisplayContentImmediately()) {
                // Content is already available, store it without downloading; no result is recorded
                SaveNewsUnitUseCase()
                    .run(
                        SaveNewsUnitUseCase.SaveNewsUnitParams(
                            db = params.db,
                            newspaperId = params.newspaperId,
                            newsUnitContent = newsUnit.realContent,
                            url = newsUnit.link!!,
                            displayableUrl = newsUnit.displayableLink,
                            pubDatetime = newsUnit.pubDatetime,
                            title = newsUnit.title,
                            description = newsUnit.description,
                            useWebView = false,
                            saveManually = true,
                        )
                    )
            } else {
                // A new DownloadNewsUnitUseCase per unit, all using the same feedConfig.
                val downloadResult = DownloadNewsUnitUseCase().run(
                    DownloadNewsUnitUseCase.Params(
                        newsUnit,
                        feedConfig
                    )
                )
                when {
                    // A failed download records success = false with no parse response, and the loop
                    // moves on to the next unit.
                    downloadResult.isLeft -> {
                        saveNews.add(
                            SaveNewsResult(
                                success = false,
                                parseNewsResponse = null,
                                newsUnit = newsUnit,
                            )
                        )
                    }
                    downloadResult is Either.Right -> {
                        val parsedNewsUnit = downloadResult.b
                        val instruction = parsedNewsUnit.renderInstruction
                        // The stored content is still the unit's realContent; the parsed unit only
                        // sets useWebView, true for WEBVIEW or WEBVIEW_BEST_EFFORT.
                        val saveNewsUnitResult = SaveNewsUnitUseCase()
                            .run(
                                SaveNewsUnitUseCase.SaveNewsUnitParams(
                                    db = params.db,
                                    newspaperId = params.newspaperId,
                                    newsUnitContent = newsUnit.realContent,
                                    url = newsUnit.link!!,
                                    displayableUrl = newsUnit.displayableLink,
                                    pubDatetime = newsUnit.pubDatetime,
                                    title = newsUnit.title,
                                    description = newsUnit.description,
                                    useWebView = instruction === RenderInstruction.WEBVIEW || instruction === RenderInstruction.WEBVIEW_BEST_EFFORT,
                                    saveManually = true,
                                )
                            )
                        // A failed save is reported like a failed download; the parse response is kept
                        // only when the save succeeded.
                        when {
                            saveNewsUnitResult.isLeft -> saveNews.add(
                                SaveNewsResult(
                                    success = false,
                                    parseNewsResponse = null,
                                    newsUnit = newsUnit,
                                )
                            )
                            else -> saveNews.add(
                                SaveNewsResult(
                                    success = true,
                                    parseNewsResponse = parsedNewsUnit,
                                    newsUnit = newsUnit,
                                )
                            )
                        }
                    }
                }
            }
        }

        return Either.Right(
            SaveAllNewsResult(
                saveNewsResults = saveNews
            )
        )
    }

    /**
     * The same db is used for every save in the run.
     */
    data class Params(
        val db: SQLiteDatabase,
        val newspaperId: String,
        val newsUnits: List<NewsUnit>,
    )
}
