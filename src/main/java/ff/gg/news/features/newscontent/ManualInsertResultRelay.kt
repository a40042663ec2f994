/*
 * Wraps the activity's handler for manually triggered news inserts as a one-argument function
 * value, bound to a non-null receiver that must be a NewsContentActivity.
 */
package ff.gg.news.features.newscontent

import ff.gg.news.core.usecase.DbInsertResult
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to NewsContentActivity.handleUserManuallyTriggerInsertNewsToDbResult
private class ManualInsertResultRelay(receiver: Any) : FunctionReferenceImpl(1, receiver, NewsContentActivity::class.java, "handleUserManuallyTriggerInsertNewsToDbResult", "handleUserManuallyTriggerInsertNewsToDbResult(Lff/gg/news/core/usecase/DbInsertResult;)V", 0), (DbInsertResult?) -> Unit {
    /**
     * Runs on whichever thread invokes it, with no dispatching here.
     */
    override fun invoke(saveStatus: DbInsertResult?): Unit {
        (receiver as NewsContentActivity).handleUserManuallyTriggerInsertNewsToDbResult(saveStatus)
    }
}
