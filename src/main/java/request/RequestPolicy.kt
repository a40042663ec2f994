package request

import kotlinx.coroutines.CoroutineExceptionHandler
import logging.Logger
import kotlin.coroutines.CoroutineContext

object RequestPolicy {
    /** The context a background request runs in: a failure is logged and the request dropped. */
    fun create(): CoroutineContext = CoroutineExceptionHandler { _, e -> Logger.error(e, "request failed") }
}
