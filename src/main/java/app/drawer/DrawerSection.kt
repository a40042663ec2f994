package app.drawer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import ff.gg.hong.kong.news.newspaper.R
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

/**
 * A section of the drawer list. A section with a header starts expanded and its header toggles
 * it; one without a header starts collapsed and is expanded by its subclass (a "more" footer).
 */
abstract class DrawerSection(
        parameters: SectionParameters.Builder,
        val sectionedAdapter: SectionedRecyclerViewAdapter,
        val firebaseAnalytics: FirebaseAnalytics,
        val type: SectionType
) : Section(parameters.build()) {

    var isExpanded = hasHeader()
        private set

    abstract fun getHeaderTextRes(): Int

    /** Called after expanding; position is the content count before it. */
    open fun showMoreItems(sectionAdapter: SectionAdapter, position: Int) {
        sectionAdapter.notifyItemRangeInserted(position, contentItemsTotal - position)
    }

    /** Called before collapsing, while every row is still counted. */
    open fun hideMoreItems(sectionAdapter: SectionAdapter) {
        sectionAdapter.notifyItemRangeRemoved(0, contentItemsTotal)
    }

    fun expand() {
        if (isExpanded) return
        val adapter = sectionedAdapter.getAdapterForSection(this)
        val before = contentItemsTotal
        isExpanded = true
        showMoreItems(adapter, before)
        if (hasFooter()) sectionedAdapter.notifyItemChanged(sectionedAdapter.getSectionPosition(this) + sectionItemsTotal - 1)
    }

    fun collapse() {
        if (!isExpanded) return
        hideMoreItems(sectionedAdapter.getAdapterForSection(this))
        isExpanded = false
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder = HeaderViewHolder(view!!)

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        holder as HeaderViewHolder
        holder.textView.setText(getHeaderTextRes())
        holder.itemView.setOnClickListener { if (isExpanded) collapse() else expand() }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.text_view)
    }
}
