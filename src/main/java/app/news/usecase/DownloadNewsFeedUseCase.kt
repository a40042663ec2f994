/*
 * Downloads one category page of a newspaper feed and parses it into a ParseFeedResponse, returned
 * through the Either result of UseCase. run loads the page at the category URL, checks the body,
 * passes it with a ParsingFeedConfig to the feed's parser, then stamps each parsed unit with the
 * feed's id. A null response, a missing body or a parse exception maps to ResponseResult, while a
 * parser result that reports failure maps to FeedParseFailure holding the raw body.
 */
package app.news.usecase

import android.app.Activity
import app.parse.ParseFeedResponse
import app.parse.ParsingFeedConfig
import app.response.ApiResult
import app.response.ApiResult.FeedParseFailure
import app.response.ApiResult.ResponseResult
import either.Either
import ff.gg.news.logic.NewspaperCategory
import interactor.UseCase
import logging.Logger.log
import newsfeed.FeedConfig

class DownloadNewsFeedUseCase :
    UseCase<ParseFeedResponse, DownloadNewsFeedUseCase.Params>() {

    /**
     * activity may be null and is passed on into the parsing config.
     */
    data class Params(
        val newspaper: FeedConfig,
        val newspaperCategory: NewspaperCategory,
        val activity: Activity?,
        val userId: Int?
    )

    override suspend fun run(params: Params): Either<ApiResult, ParseFeedResponse> {
        val newspaper = params.newspaper
        val category = params.newspaperCategory

        log("DownloadAndParseNewsFeedUseCase")
        try {

            // Only the later parse step has a catch, so an exception thrown while loading
            // propagates out of run; a null result becomes ResponseResult.
            val localResponse = newspaper.loadFeedPageAsync(category.url)

            if (localResponse == null) {
                return Either.Left(
                    ResponseResult()
                )
            }
            val html: String? = localResponse.body
            // A body equal to the four-character text "null" is treated the same as a missing
            // body.
            if (html == null || html == "null") {
                return Either.Left(
                    ResponseResult()
                )
            }

            return try {
                val feedResponse = newspaper.parseFeed(
                    html,
                    ParsingFeedConfig(
                        newspaper = newspaper,
                        newspaperCategory = category,
                        url = category.url,
                        activity = params.activity
                    )
                )

                // Ids are set before the success check, so the units inside a FeedParseFailure
                // also carry the feed id.
                for (feedUnit in feedResponse.newsUnits) {
                    feedUnit.newspaperId = newspaper.feedId
                }
                log("Parse Feed Response $feedResponse")

                if (!feedResponse.isSuccess) {
                    return Either.Left(FeedParseFailure(html, feedResponse))
                }
                Either.Right(feedResponse)
            } catch (e: Exception) {
                e.printStackTrace()
                return Either.Left(
                    ResponseResult()
                )
            }
        } finally {

        }
    }
}
