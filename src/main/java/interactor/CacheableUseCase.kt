/*
 * Runs a cache-first lookup: run calls loadCached on the IO dispatcher and, only if that gives a
 * Left, calls fetchRemote there and returns its result as is; subclasses supply both loaders.
 */
package interactor

import app.response.ApiResult
import either.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class CacheableUseCase<Type, Params>: UseCase<Type, Params>() {
    final override suspend fun run(params: Params): Either<ApiResult, Type> {
        return try {
            val cacheResult = withContext(Dispatchers.IO) {
                loadCached(params)
            }

            if (cacheResult.isRight) {
                cacheResult
            } else {
                withContext(Dispatchers.IO) {
                    fetchRemote(params)
                }
            }
        } catch (e: Exception) {
            // Exceptions from either loader become a Left here, so the catch in invoke never sees
            // them.
            Either.Left(ApiResult.ExceptionFailure(e))
        }
    }

    abstract suspend fun loadCached(params: Params): Either<ApiResult, Type>

    abstract suspend fun fetchRemote(params: Params): Either<ApiResult, Type>
}
