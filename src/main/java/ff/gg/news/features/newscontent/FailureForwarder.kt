/*
 * Wraps NewsContentActivity.handleFailureForActivity as a (Failure?) -> Unit bound to one
 * receiver; the arity argument 1 matches the single Failure parameter.
 */
package ff.gg.news.features.newscontent

import ff.gg.news.core.exception.Failure
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to NewsContentActivity.handleFailureForActivity
private class FailureForwarder internal constructor(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        NewsContentActivity::class.java,
        "handleFailureForActivity",
        "handleFailureForActivity(Lff/gg/news/core/exception/Failure;)V",
        0
    ), (Failure?) -> Unit {
    /**
     * The receiver must be a NewsContentActivity, or the cast throws.
     */
    override fun invoke(error: Failure?): Unit {
        (receiver as NewsContentActivity).handleFailureForActivity(error)
    }
}
