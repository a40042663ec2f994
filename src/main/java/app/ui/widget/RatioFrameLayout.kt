/*
 * Provides a FrameLayout whose height can follow its width at a fixed ratio.
 */
package app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
open class RatioFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    // A wrap-content height is measured as exactly 9/16 of the width.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only a WRAP_CONTENT height is replaced. A width of 1600 pixels gives an exact height of
        // 900 pixels, and any other height spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, View.MeasureSpec.EXACTLY)
        } else heightMeasureSpec)
    }
}
