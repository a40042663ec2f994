/*
 * Runs blocking Retrofit calls behind a network check and turns their outcomes into Either values.
 * ifNetworkAllowed wraps a call helper, which executes the call on the calling thread. The helper
 * returns Right for a successful response and Left HttpError otherwise: with the response for a
 * non-2xx code, and without one when an exception is thrown. saveAndReturn can then store a Right
 * value under its cache key.
 */
package app.repo

import app.activity.NetworkChecker
import app.response.ApiResult
import app.util.CacheKey
import app.util.PreferenceStore
import either.Either
import either.Either.Left
import either.Either.Right
import ff.gg.news.core.model.FFNewsApiResponse
import retrofit2.Call

/**
 * Runs remote calls only when the network is available, wraps their
 * responses in [Either] and can cache successful values.
 */
open class NetworkResultRepository(private val networkHandler: NetworkChecker,
                              val storeManager: PreferenceStore){

    fun <T> ifNetworkAllowed(gg: () -> Either<ApiResult, T>): Either<ApiResult, T> =
        when (networkHandler.isNetworkAvailable) {
            true -> gg()
            // A null availability counts as offline, so the call lambda never runs.
            false, null -> Left(ApiResult.NetworkFailure())
        }


    fun <T> ifNetworkAllowedOrFail(gg: () -> Either<ApiResult, T>): Either<ApiResult, T> =
        when (networkHandler.isNetworkAvailable) {
            true -> gg()
            false, null -> Left(ApiResult.NetworkFailure())
        }

    fun <T> saveAndReturn(
        saveKey: CacheKey<T>,
        either: Either<ApiResult, T>
    ): Either<ApiResult, T> = either.also {
        // Left values pass through without being written, and the same Either is returned.
        it.ifRight { value -> storeManager.writeValue(saveKey, value); Unit }
    }

    // A missing body is replaced by the fallback before it is transformed
    fun <T, R> callAndTransform(
        call: Call<T>,
        transform: (T) -> R,
        fallback: T,
    ): Either<ApiResult, R> =
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                // A 204 response with no body yields Right(transform(fallback)).
                Right(transform(response.body() ?: fallback))
            } else {
                Left(ApiResult.HttpError(response))
            }
        } catch (throwable: Throwable) {
            // Exceptions from transform are caught here as well as those from execute, and all of
            // them become HttpError() without a response.
            throwable.printStackTrace()
            Left(ApiResult.HttpError())
        }

    fun <T> callApiForMessage(call: Call<FFNewsApiResponse<T>>)
        : Either<ApiResult, T> =
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                // A null from body() or from its message throws here and is caught below, giving
                // HttpError().
                Right(response.body()!!.message!!)
            } else Left(ApiResult.HttpError(response))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            Left(ApiResult.HttpError())
        }

    fun <T> callApiForNullableMessage(call: Call<FFNewsApiResponse<T>>)
        : Either<ApiResult, T?> =
        runCatching {
            call.execute()
        }.onFailure {
            it.printStackTrace()
        }.fold(
            onSuccess = { response ->
                val body: T? = response.body()?.message

                if (response.isSuccessful) {
                    // A successful response whose body or message is null gives Right(null), where
                    // callApiForMessage would return HttpError().
                    Right(body)
                } else Left(ApiResult.HttpError(response))
            },
            onFailure = { throwable ->
                Left(ApiResult.HttpError())
            }
        )

}
