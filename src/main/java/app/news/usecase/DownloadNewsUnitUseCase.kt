/*
 * Fetches and parses the full content of a single news unit for a given feed. run works on a copy
 * of the unit and gets the page either from the unit's externalId or by loading its link. It then
 * parses the page with a ParsingConfigPro built from the feed's baseUrl. A load error, a null
 * response or a missing body yields ResponseResult, and a parser result reporting failure yields
 * NewsParseFailure holding the raw body.
 */
package app.news.usecase

import android.app.Activity
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.response.ApiResult
import app.response.ApiResult.NewsParseFailure
import app.response.ApiResult.ResponseResult
import either.Either
import ff.gg.news.logic.NewsUnit
import interactor.UseCase
import logging.Logger.log
import newsfeed.FeedConfig

class DownloadNewsUnitUseCase: UseCase<ParseNewsResponse, DownloadNewsUnitUseCase.Params>() {

    data class Params(
        val newsUnit: NewsUnit,
        val newspaper: FeedConfig,
        val activity: Activity? = null,
        val userId: Int? = null
    )

    override suspend fun run(params: Params): Either<ApiResult, ParseNewsResponse> {
        val newspaper = params.newspaper
        /**
         * The copy, not the caller's instance, is what gets passed to the parser.
         */
        val feedUnit = params.newsUnit.copy()

        val targetURL = feedUnit.link

        log("DownloadAndParseNewsDownloadAndParseNews $targetURL")

        val localResponse = try {
            val externalId = feedUnit.externalId
            // Fullscreen feeds with a known externalId build the unit from that id instead of
            // fetching the link; when externalId is null the link is loaded even for fullscreen
            // feeds.
            if(newspaper.isFullscreen && externalId != null)
                newspaper.createFeedUnit(externalId)
            else
                newspaper.loadFeedPage(targetURL)
        } catch (e: Exception) {
            // Load exceptions are swallowed and turned into null, so the caller sees them as
            // ResponseResult rather than as a thrown error.
            log("Exception catch inside use case")
            null
        }
        if (localResponse == null) {
            return Either.Left(ResponseResult())
        }
        val html: String? = localResponse.body
        /**
         * As in the feed download, the literal text "null" counts as no body.
         */
        if (html == null || html == "null") {
            return Either.Left(ResponseResult())
        }
        return try {
            var newsResponse = newspaper.parseFeedUnit(html, feedUnit, ParsingConfigPro(newspaper.baseUrl, params.activity))
            log("Parse News Response: $newsResponse")

            if (!newsResponse.isSuccess) {
                log("Not First")
                return Either.Left(NewsParseFailure(html, newsResponse))
            }

            log("Return Good Pair")
            Either.Right(newsResponse)
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(ResponseResult())
        }
    }
}
