/*
 * Binds NewsContentActivity.handleShareNewsResult to an activity as a (Boolean?) -> Unit; the
 * descriptor's java/lang/Boolean is the boxed type, which admits null.
 */
package ff.gg.news.features.newscontent

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to NewsContentActivity.handleShareNewsResult
private class ShareResultForwarder internal constructor(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        NewsContentActivity::class.java,
        "handleShareNewsResult",
        "handleShareNewsResult(Ljava/lang/Boolean;)V",
        0
    ), (Boolean?) -> Unit {
    /**
     * A null value is forwarded unchanged.
     */
    override fun invoke(success: Boolean?): Unit {
        (receiver as NewsContentActivity).handleShareNewsResult(success)
    }
}
