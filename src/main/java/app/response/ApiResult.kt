/*
 * Models the outcomes of a Retrofit call as a closed hierarchy. The cases are an idle state, a raw
 * response, HTTP errors that can parse their error body as JSON and rebuild the request path, and
 * a tree of failure kinds for network, parsing, cache-key and exception cases.
 */
package app.response

import logging.Logger
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.util.CacheKey
import com.google.gson.Gson
import ff.gg.news.core.model.FFNewsApiResponse
import retrofit2.Response

sealed class ApiResult {
    class Idle : ApiResult()
    class ResponseResult(response: Response<*>? = null) : ApiResult()

    open class HttpError(private val response: Response<*>? = null) : ApiResult() {
        /**
         * Read once at construction because an OkHttp error body can be consumed only once;
         * parseResponse then reuses this string.
         */
        private val errorBody: String? = response?.errorBody()?.string()

        fun parseResponse(): FFNewsApiResponse<*> {
            Logger.log("url: ${response?.raw()?.request()?.url()} errorBodyString: %s", errorBody)
            // Malformed JSON is logged and replaced by an empty response instead of propagating.
            return try {
                Gson().fromJson(errorBody, FFNewsApiResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                FFNewsApiResponse.empty<Any>()
            }
        }

        fun buildPath(): String? {
            // Joins path segments with slashes and adds a leading one, e.g. segments v1 and news
            // give "/v1/news"; null when there is no response.
            return response?.raw()?.request()?.url()?.pathSegments()?.reduce { acc, s -> "$acc/$s" }?.let { "/$it" }
        }
    }

    class ServerError(response: Response<*>?) : HttpError(response)

    sealed class Failure : ApiResult()

    class UnknownFailure : Failure()
    class NetworkFailure : Failure()
    class NewsParseFailure(
        private val responseText: String?,
        private val parseNewsResponse: ParseNewsResponse
    ) : Failure() {
        fun getParseNewsResponse(): ParseNewsResponse = parseNewsResponse
    }

    class FeedParseFailure(
        private val responseText: String?,
        private val parseFeedResponse: ParseFeedResponse
    ) : Failure()

    abstract class KeyedFailure : Failure()
    class KeyedLoadFailure<T>(private val saveKey: CacheKey<T>) : KeyedFailure()
    class KeyedSaveFailure<T>(private val saveKey: CacheKey<T>) : KeyedFailure()
    class SubmitFailure : KeyedFailure()

    class ExceptionFailure(private val exception: Exception) : Failure()
}
