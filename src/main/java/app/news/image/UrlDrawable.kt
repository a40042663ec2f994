/*
 * Serves both as the Drawable an HTML image getter returns and as the Glide target that fills it.
 * Glide is asked for the original size, and onResourceReady wraps the bitmap, sizes both drawables
 * to it and reassigns the TextView's text so the image is measured again.
 */
package app.news.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

/**
 * An image inside a TextView's HTML: empty until Glide delivers the bitmap, then drawn at the
 * bitmap's size and the TextView laid out again so the text flows around it.
 */
class UrlDrawable(private val textView: TextView) : Drawable(), Target<Bitmap> {
    /**
     * Null until the load completes, so draw paints nothing and the empty default bounds reserve
     * no space.
     */
    private var drawable: Drawable? = null
    private var request: Request? = null

    override fun draw(canvas: Canvas) {
        drawable?.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val image = BitmapDrawable(textView.resources, resource)
        image.setBounds(0, 0, resource.width, resource.height)
        drawable = image
        // These outer bounds are what the text layout reserves for the image. The inner drawable's
        // bounds only decide where the bitmap paints.
        setBounds(0, 0, resource.width, resource.height)
        textView.text = textView.text
    }

    /**
     * SIZE_ORIGINAL keeps the bitmap at its source pixel size; for example, a 600x400 image takes
     * 600x400 pixels whatever the TextView's width.
     */
    override fun getSize(cb: SizeReadyCallback) = cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
    override fun removeCallback(cb: SizeReadyCallback) {}
    override fun setRequest(request: Request?) { this.request = request }
    override fun getRequest(): Request? = request
    override fun onLoadStarted(placeholder: Drawable?) {}
    /**
     * A failed load leaves the drawable empty at zero size.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {}
    override fun onLoadCleared(placeholder: Drawable?) {}
    override fun onStart() {}
    override fun onStop() {}
    override fun onDestroy() {}
}
