/*
 * Base use case: invoke launches run in a new Main-dispatched scope, runs it on the IO dispatcher,
 * turns any Exception into Left ExceptionFailure and passes the result to onResult.
 */
package interactor

import app.response.ApiResult
import either.Either
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

abstract class UseCase<Type, in Params> {
    /**
     * Every call returns a new scope with its own SupervisorJob, and invoke keeps no reference to
     * it for cancelling.
     */
    fun getScope() = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    open operator fun invoke(
        params: Params,
        coroutineExceptionHandler: CoroutineContext = EmptyCoroutineContext,
        onResult: (Either<ApiResult, Type>) -> Unit = {}
    ) {
        val scope = getScope()
        scope.launch(coroutineExceptionHandler) {
            val result = withContext(Dispatchers.IO) {
                try {
                    run(params)
                } catch (e: Exception) {
                    Logger.error(e, "Catch a shit")
                    Either.Left(ApiResult.ExceptionFailure(e))
                }
            }
            // This runs after withContext returns, so onResult runs on the Main dispatcher.
            onResult(result)
        }
    }

    abstract suspend fun run(params: Params): Either<ApiResult, Type>
}
