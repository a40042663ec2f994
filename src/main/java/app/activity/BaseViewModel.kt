/*
 * Runs use cases for view models off the main thread and routes their results into LiveData.
 * doSomething launches on a main-dispatcher scope, sets loadingLiveData to true, runs the block on
 * the IO pool, then resets it to false. executeUseCase and executeUseCaseAndSetData fold each
 * result back on Main: failures go to failureLiveData, while successes are either dropped or
 * posted to the caller's LiveData. Clearing the view model cancels the shared job, and with it
 * every coroutine launched through scope.
 */
package app.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.response.ApiResult
import ff.gg.news.core.model.None
import interactor.UseCase
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

abstract class BaseViewModel : ViewModel() {

    /**
     * A supervisor job lets one failed coroutine end without cancelling its siblings in the same
     * scope.
     */
    private val job = SupervisorJob()

    val scope = CoroutineScope(Dispatchers.Main + job)

    val failureLiveData = MutableLiveData<ApiResult>()
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Because it is installed on the launch, uncaught exceptions from the blocks are logged and
     * printed here rather than going to the thread's default handler.
     */
    val exceptionHandler: CoroutineExceptionHandler = LoggingExceptionHandler()

    class LoggingExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.log("Caught $exception")
            exception.printStackTrace()
        }
    }

    init {
        // Starting at false means observers see "not loading" before any use case runs.
        loadingLiveData.value = false
    }

    fun <T, P> executeUseCase(useCase: UseCase<T, P>, params: P) {
        doSomething {
            val result = useCase.run(params)
            withContext(Dispatchers.Main) {
                result.fold(::handleFailure) { passThrough(it) }
            }
        }
    }

    // Success callback that ignores the value
    private fun <T> passThrough(it: T): Any {
        return ""
    }


    /**
     * Callers can pass their own exception handler for this one launch.
     */
    fun <T, P> executeUseCaseAndSetData(useCase: UseCase<T, P>, params: P, liveData: MutableLiveData<T>, exceptionHandler: CoroutineExceptionHandler = this.exceptionHandler) =
            doSomething(exceptionHandler) {
                val result = useCase.run(params)
                withContext(Dispatchers.Main) {
                    result.fold(::handleFailure, createDataObserver(liveData))
                }
            }

    fun doSomething(exceptionHandler: CoroutineExceptionHandler = this.exceptionHandler, c: suspend () -> Unit) =
            scope.launch(exceptionHandler) {
                try {
                    loadingLiveData.postValue(true)
                    // Move execution to the IO pool
                    withContext(Dispatchers.IO) {
                        c.invoke()
                    }
                } finally {
                    // In finally, the flag resets even when the block throws or the job is
                    // cancelled.
                    loadingLiveData.postValue(false)
                }
            }

    protected fun handleFailure(failure: ApiResult) {
        Logger.log("handle Failure $failure ${Thread.currentThread()}")
        failureLiveData.postValue(failure)
    }

    /**
     * The returned lambda also posts null values, logging them first. It returns None so it fits
     * the success branch of fold.
     */
    fun <T> createDataObserver(liveData: MutableLiveData<T>): (T) -> Any {
        return {
            if (it == null) {
                Logger.debug("empty data is injected")
            }
            liveData.postValue(it)
            None()
        }
    }

    override fun onCleared() {
        super.onCleared()
        Logger.log("cancel job")
        job.cancel()
    }
}
