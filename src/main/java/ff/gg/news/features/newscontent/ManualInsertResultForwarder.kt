/*
 * Binds NewsContentActivity.handleUserManuallyTriggerInsertNewsToDbResult to an activity as a
 * (DbInsertResult?) -> Unit, giving the manually triggered insert its own result callback,
 * separate from handleInsertNewsToDbResult.
 */
package ff.gg.news.features.newscontent

import ff.gg.news.core.usecase.DbInsertResult
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to NewsContentActivity.handleUserManuallyTriggerInsertNewsToDbResult
private class ManualInsertResultForwarder internal constructor(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        NewsContentActivity::class.java,
        "handleUserManuallyTriggerInsertNewsToDbResult",
        "handleUserManuallyTriggerInsertNewsToDbResult(Lff/gg/news/core/usecase/DbInsertResult;)V",
        0
    ), (DbInsertResult?) -> Unit {
    /**
     * Passes the status, including null, straight to the activity.
     */
    override fun invoke(status: DbInsertResult?): Unit {
        (receiver as NewsContentActivity).handleUserManuallyTriggerInsertNewsToDbResult(status)
    }
}
