package extensions

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import ff.gg.news.features.newscontent.AnimationCallbackListener

/**
 * Plays the animation resource on the view; the callback runs when it starts, and the view is
 * long-clicked when it ends (see AnimationCallbackListener).
 */
fun runAnimation(view: View, animRes: Int, callback: (Animation) -> Unit) {
    val animation = AnimationUtils.loadAnimation(view.context, animRes)
    animation.setAnimationListener(AnimationCallbackListener(view) { it?.let(callback) })
    view.startAnimation(animation)
}
