package ff.gg.news.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Lets touches fall through to whatever view lies beneath, while keeping View's own handling.
 */
class IgnoreTouchView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    // Runs the default touch handling but never consumes the event.
    override fun onTouchEvent(event: MotionEvent) = super.onTouchEvent(event).let { false }
}
