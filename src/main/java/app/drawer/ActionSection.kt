/*
 * Builds a drawer section that lists action items under a string-resource header, using an
 * image-and-text row layout. While collapsed it reports no rows. When expanded, each item is bound
 * by position: its icon is loaded with Glide and tinted with the theme's colorOnBackground.
 * Tapping a row runs the item's own onClick with the navigator and drawer callback, then logs a
 * SELECT_CONTENT analytics event carrying the item id.
 */
package app.drawer

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import ff.gg.hong.kong.news.newspaper.R
import app.drawer.item.ActionItem
import app.drawer.item.DrawerItem
import logging.logE
import navigation.ActivityLauncher

class ActionSection(
        private val navigator: ActivityLauncher,
        sectionedRecyclerViewAdapter: SectionedRecyclerViewAdapter,
        private val drawerLayoutControlCallback: DrawerLayoutControl,
        private val headerTextRes: Int,
        private val items: List<DrawerItem>,
        firebaseAnalytics: FirebaseAnalytics)
    : DrawerSection(SectionParameters.builder()
        .headerResourceId(R.layout.section_header)
        .itemResourceId(R.layout.item_image_text_for_action),

        sectionedRecyclerViewAdapter,
        firebaseAnalytics,
        SectionType.GENERAL_OPTION) {

    override fun getHeaderTextRes(): Int {
        return headerTextRes
    }

    override fun getContentItemsTotal(): Int {
        // Collapsed sections contribute zero rows, so only the header shows; e.g. three items give
        // 3 when expanded and 0 otherwise.
        return if (isExpanded) items.size else 0
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return ItemViewHolder(view!!)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        val itemViewHolder = holder as ItemViewHolder
        val item = items[position]
        val context = itemViewHolder.itemView.context
        // Only ActionItem entries get an icon, text and click listener here.
        if (item is ActionItem) {
            Glide
                .with(itemViewHolder.imageView)
                .load(item.iconUrl)
                .into(itemViewHolder.imageView)

            // Resolves colorOnBackground from the Theme_FFNews style; getColor falls back to 0 if
            // the attribute is absent, and the TypedArray must be recycled once read.
            val resTintId =
                    context.theme.obtainStyledAttributes(R.style.Theme_FFNews, intArrayOf(R.attr.colorOnBackground))
            val tintColor = resTintId.getColor(0, 0)
            resTintId.recycle()

            logE("color on primary ${Integer.toHexString(tintColor)}")

            // SRC_ATOP paints the tint only over the icon's opaque pixels, so the loaded image
            // becomes a single-colour shape.
            itemViewHolder.imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)

            itemViewHolder.textView.text = context.getText(item.textRes)

            itemViewHolder.itemView.setOnClickListener {
                item.onClick(itemViewHolder.itemView, navigator, drawerLayoutControlCallback)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleOf(
                        FirebaseAnalytics.Param.CONTENT_TYPE to "drawer item",
                        FirebaseAnalytics.Param.ITEM_ID to item.id
                ))
            }
        }

    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.image_view)
        val textView: TextView = view.findViewById(R.id.text_view)
    }
}
