/*
 * Builds a drawable from an image resource with a grey colour multiplied over it, so the image is
 * darkened toward grey.
 */
package app.bratelin.holder

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import app.util.DrawableBuilder
import ff.gg.hong.kong.news.newspaper.R

fun tintedDrawable(context: Context, imageRes: Int): Drawable =
    DrawableBuilder.builder(context)
        .resource(imageRes)
        .tint(R.color.md_grey_800)
        .tintMode(PorterDuff.Mode.MULTIPLY)
        .build()
