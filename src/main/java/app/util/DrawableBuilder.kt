package app.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Builds a drawable from a resource, tinted with a colour resource in the given blend mode. */
class DrawableBuilder private constructor(private val context: Context) {
    private var resource = 0
    private var tint: Int? = null
    private var tintMode = PorterDuff.Mode.SRC_IN

    fun resource(@DrawableRes res: Int) = apply { resource = res }
    fun tint(@ColorRes color: Int) = apply { tint = color }
    fun tintMode(mode: PorterDuff.Mode) = apply { tintMode = mode }

    /** A new, mutated copy each time, so the tint never reaches other users of the resource. */
    fun build(): Drawable {
        val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, resource)!!.mutate())
        tint?.let {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, it))
            DrawableCompat.setTintMode(drawable, tintMode)
        }
        return drawable
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = DrawableBuilder(context)
    }
}
