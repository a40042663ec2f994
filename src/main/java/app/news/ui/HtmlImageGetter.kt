/*
 * Supplies drawables for images found in HTML that a TextView renders, and loads each image
 * asynchronously. getDrawable resolves the image URL against the base URL and returns a
 * UrlDrawable at once. Glide fills that drawable in once the bitmap arrives.
 */
package app.news.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import app.news.image.UrlDrawable
import app.rating.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import logging.Logger

class HtmlImageGetter(
    private val textView: TextView,
    private val baseUrl: String?,
    private val imageWidth: Int,
) : Html.ImageGetter {

    override fun getDrawable(url: String?): Drawable {
        val urlDrawable = UrlDrawable(textView)
        val finalUrl = AppUtils.resolveUrl(url, baseUrl)
        Logger.log("final url: $finalUrl" + " imageWidth: $imageWidth")
        // An unresolvable URL gets a transparent drawable, so the HTML still renders, with nothing
        // shown in that spot.
        if (finalUrl == null) {
            return ColorDrawable(Color.TRANSPARENT)
        }
        // Glide's override(int) uses the same value for width and height, so the bitmap is sized
        // toward an imageWidth-by-imageWidth box. RESOURCE caching keeps the decoded, resized
        // result on disk rather than the source bytes.
        Glide.with(textView)
            .asBitmap()
            .load(finalUrl)
            .override(imageWidth)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .listener(ImageLoadListener())
            .into(urlDrawable)
        return urlDrawable
    }

    /**
     * Both callbacks return false, which tells Glide the event was not consumed here, so Glide
     * still delivers the bitmap or the failure to the UrlDrawable target.
     */
    class ImageLoadListener : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            Logger.log("onResourceReady")
            return false
        }
    }
}
