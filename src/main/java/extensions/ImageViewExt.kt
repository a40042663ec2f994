package extensions

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the image at url into this view through Glide bound to the application context. */
fun ImageView.loadImageAppContext(url: String?) {
    Glide.with(context.applicationContext).load(url).into(this)
}
