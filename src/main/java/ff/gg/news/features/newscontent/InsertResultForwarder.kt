/*
 * Turns NewsContentActivity.handleInsertNewsToDbResult into a (DbInsertResult?) -> Unit bound to a
 * given activity, so the insert-result handler can serve as a callback.
 */
package ff.gg.news.features.newscontent

import ff.gg.news.core.usecase.DbInsertResult
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to NewsContentActivity.handleInsertNewsToDbResult
private class InsertResultForwarder(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    NewsContentActivity::class.java,
    "handleInsertNewsToDbResult",
    "handleInsertNewsToDbResult(Lff/gg/news/core/usecase/DbInsertResult;)V",
    0
), (DbInsertResult?) -> Unit {
    /**
     * Delegates directly, and a null status is forwarded as is.
     */
    override fun invoke(status: DbInsertResult?): Unit {
        (receiver as NewsContentActivity).handleInsertNewsToDbResult(status)
    }
}
