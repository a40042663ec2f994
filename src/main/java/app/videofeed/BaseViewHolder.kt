/*
 * Common holder type shared by the video rows and ad rows of the feed adapters.
 */
package app.videofeed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
