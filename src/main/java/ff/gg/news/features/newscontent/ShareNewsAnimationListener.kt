/*
 * Function value whose type matches AnimationCallbackListener's callback; when an animation starts
 * it logs and records false for the soft-attract share-news key.
 */
package ff.gg.news.features.newscontent

import android.view.animation.Animation
import ff.gg.news.core.remoteconfig.RCK_SOFT_ATTRACT_SHARE_NEWS
import kotlin.jvm.internal.Lambda
import logging.Logger

private class ShareNewsAnimationListener internal constructor(private val activity: NewsContentActivity) :
    Lambda<Unit>(1), (Animation?) -> Unit {
    private fun handleAnimationStart(animation: Animation?) {
        Logger.log("onAnimationStart")
        // The Animation argument is unused, so every start records the same false result.
        activity.remoteConfigActionManager.markResult(
            title = RCK_SOFT_ATTRACT_SHARE_NEWS,
            result = false
        )
    }

    override fun invoke(p1: Animation?): Unit {
        handleAnimationStart(animation = p1)
    }
}
