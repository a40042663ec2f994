/*
 * Packages the activity's database-insert result handler as a one-argument function value; the
 * descriptor string gives the JVM signature taking one DbInsertResult and returning void.
 */
package ff.gg.news.features.newscontent

import ff.gg.news.core.usecase.DbInsertResult
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to NewsContentActivity.handleInsertNewsToDbResult
private class InsertResultRelay(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    NewsContentActivity::class.java,
    "handleInsertNewsToDbResult",
    "handleInsertNewsToDbResult(Lff/gg/news/core/usecase/DbInsertResult;)V",
    0
), (DbInsertResult?) -> Unit {
    /**
     * The receiver must be the activity, or the cast throws.
     */
    override fun invoke(saveStatus: DbInsertResult?): Unit {
        (receiver as NewsContentActivity).handleInsertNewsToDbResult(saveStatus)
    }
}
