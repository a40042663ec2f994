/*
 * Forwards an Animation's start to an optional callback, skipped when null, and at its end logs
 * and fires a long-click on the view; repeats do nothing.
 */
package ff.gg.news.features.newscontent

import android.view.View
import android.view.animation.Animation
import logging.Logger

class AnimationCallbackListener(
    private val view: View,
    private val callback: ((Animation?) -> Unit)?
) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        Logger.log("onAnimationEnd")

        view.performLongClick()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
        callback?.let { it(animation) }
    }
}
