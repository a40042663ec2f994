package app.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Builds a drawable from a drawable resource, optionally tinted with a colour resource. */
class DrawableBuilder private constructor(private val context: Context) {
    private var resId = 0
    private var tintRes = 0
    private var tintMode = PorterDuff.Mode.SRC_IN

    fun resource(res: Int) = apply { resId = res }
    fun tint(colorRes: Int) = apply { tintRes = colorRes }
    fun tintMode(mode: PorterDuff.Mode) = apply { tintMode = mode }

    /** A mutated copy, so the tint does not reach other users of the same resource. */
    fun build(): Drawable {
        val drawable = ContextCompat.getDrawable(context, resId)!!.mutate()
        if (tintRes != 0) drawable.setColorFilter(ContextCompat.getColor(context, tintRes), tintMode)
        return drawable
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = DrawableBuilder(context)
    }
}
