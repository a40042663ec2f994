/*
 * One-argument Lambda that, on each animation start, logs and marks the
 * RCK_SOFT_ATTRACT_SHARE_NEWS result false through the activity's remote config action manager.
 */
package ff.gg.news.features.newscontent

import android.view.animation.Animation
import ff.gg.news.core.remoteconfig.RCK_SOFT_ATTRACT_SHARE_NEWS
import kotlin.jvm.internal.Lambda
import logging.Logger

private class SoftAttractAnimationListener internal constructor(private val activity: NewsContentActivity) :
    Lambda<Unit>(1), (Animation?) -> Unit {
    private fun handleAnimationStart(animation: Animation?) {
        Logger.log("onAnimationStart")
        activity.remoteConfigActionManager.markResult(
            title = RCK_SOFT_ATTRACT_SHARE_NEWS,
            result = false
        )
    }

    /**
     * Lambda<Unit>(1) declares arity one; invoke only routes the argument to the start handler.
     */
    override fun invoke(p1: Animation?): Unit {
        handleAnimationStart(animation = p1)
    }
}
