/*
 * Exposes the activity's failure handler as a one-argument function value, so it can be passed
 * wherever a (Failure?) -> Unit callback is taken.
 */
package ff.gg.news.features.newscontent

import ff.gg.news.core.exception.Failure
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to NewsContentActivity.handleFailureForActivity
private class FailureRelay(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    NewsContentActivity::class.java,
    "handleFailureForActivity",
    "handleFailureForActivity(Lff/gg/news/core/exception/Failure;)V",
    0
), (Failure?) -> Unit {
    /**
     * A null failure reaches the handler unchanged.
     */
    override fun invoke(failure: Failure?): Unit {
        (receiver as NewsContentActivity).handleFailureForActivity(failure)
    }
}
