/*
 * Wraps the activity's share-result handler as a function value taking a nullable Boolean, bound
 * to a receiver that must be the activity.
 */
package ff.gg.news.features.newscontent

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to NewsContentActivity.handleShareNewsResult
private class ShareResultRelay(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    NewsContentActivity::class.java,
    "handleShareNewsResult",
    "handleShareNewsResult(Ljava/lang/Boolean;)V",
    0
), (Boolean?) -> Unit {
    override fun invoke(shareResult: Boolean?): Unit {
        (receiver as NewsContentActivity).handleShareNewsResult(shareResult)
    }
}
