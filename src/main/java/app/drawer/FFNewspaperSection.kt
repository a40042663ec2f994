/*
 * Shows the newspapers in the drawer as avatar-and-name rows, with a "more available" footer and
 * no header layout in its parameters. While collapsed it shows at most visibleCount rows, which is
 * capped at 10 and never exceeds the list size. The footer is visible only while collapsed and
 * calls expand() on tap. showMoreItems and hideMoreItems tell the adapter about the rows past that
 * cut. Tapping a row or its avatar closes the drawer, logs a SELECT_CONTENT event and opens that
 * paper's news feed.
 */
package app.drawer

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.abdularis.civ.AvatarImageView
import com.google.firebase.analytics.FirebaseAnalytics
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewspaper
import navigation.ActivityLauncher
import kotlin.math.min

class FFNewspaperSection(
        private val navigator: ActivityLauncher,
        sectionedRecyclerViewAdapter: SectionedRecyclerViewAdapter,
        private val drawerLayoutControlCallback: DrawerLayoutControl,
        firebaseAnalytics: FirebaseAnalytics

): DrawerSection(SectionParameters.builder()
        .itemResourceId(R.layout.item_avatar_image_text).footerResourceId(R.layout.more_available),
        sectionedRecyclerViewAdapter,
        firebaseAnalytics,
        SectionType.FF_NEWSPAPER) {

    private val headerRes = R.string.news
    /**
     * Assigning a new list recomputes visibleCount but does not notify the adapter.
     */
    var newspapers: List<FFNewspaper> = emptyList()
        set(value) {
            field = value
            // Never show more collapsed rows than the list holds.
            visibleCount = collapsedLimit
            if (value.size <= visibleCount) {
                // A list of 4 papers sets it to 4; a later, larger list restores the limit.
                visibleCount = newspapers.size
            }
        }

    /**
     * Rows shown while collapsed; after each assignment the newspapers setter makes it the smaller
     * of collapsedLimit and the list size.
     */
    private var visibleCount = 10
    private val collapsedLimit = 10

    override fun getHeaderTextRes(): Int {
        return headerRes
    }

    override fun getContentItemsTotal(): Int {
        return if (isExpanded) {
            newspapers.size
        } else {
            // Before any list is assigned, visibleCount is still 10 while the list is empty, so
            // min yields 0 rows.
            min(visibleCount, newspapers.size)
        }
    }

    override fun showMoreItems(sectionAdapter: SectionAdapter, position: Int) {
        // Announces the rows past the collapsed cut: with 25 papers and visibleCount 10, 15 rows
        // are inserted starting at position 10.
        sectionAdapter.notifyItemRangeInserted(visibleCount, newspapers.size - visibleCount)
    }

    override fun hideMoreItems(sectionAdapter: SectionAdapter) {
        // Removes that same tail range, so collapsing 25 papers drops positions 10 to 24.
        sectionAdapter.notifyItemRangeRemoved(visibleCount, newspapers.size - visibleCount)
    }

    override fun getFooterViewHolder(view: View?): RecyclerView.ViewHolder {
        return FooterViewHolder(view!!)
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return ItemViewHolder(view!!)
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?) {
        holder as FooterViewHolder
        // Hidden once expanded, when every row is already shown.
        holder.itemView.visibility = if (isExpanded) {
            View.GONE
        } else View.VISIBLE
        holder.itemView.setOnClickListener { expand() }
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as ItemViewHolder
        val item = newspapers[position]
        val context = holder.itemView.context

        Glide
                .with(holder.avatarView)
                .load(item.iconImage?.url)
                .into(holder.avatarView)

        // The avatar gets its own listener because a clickable child consumes its taps instead of
        // passing them to the row.
        holder.avatarView.setOnClickListener { openNewspaper(context, item) }
        holder.textView.text = item.name
        holder.itemView.setOnClickListener { openNewspaper(context, item) }
    }

    private fun openNewspaper(context: Context, item: FFNewspaper) {
        drawerLayoutControlCallback.closeDrawer()
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleOf(
                FirebaseAnalytics.Param.CONTENT_TYPE to "newspaper",
                FirebaseAnalytics.Param.ITEM_ID to item.id
        ))

        // SINGLE_TOP with CLEAR_TOP reuses an existing feed activity in the task rather than
        // stacking a new one; 0 is passed where category rows pass their position.
        navigator.openNewsFeed(context, item, 0, Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    class FooterViewHolder(view: View): RecyclerView.ViewHolder(view)

    class ItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val avatarView: AvatarImageView = view.findViewById(R.id.avatar_image_view)
        val textView: TextView = view.findViewById(R.id.text_view)
    }
}
