/*
 * Lists news categories in the drawer under a header, in one of two modes. Once a newspaper is
 * selected, that paper's categories are shown; otherwise the generic categories list is shown. The
 * section reports no rows while collapsed. Each setter saves the old row count, swaps the data,
 * then tells the section's adapter which ranges were removed, inserted or changed. Tapping a row
 * opens the matching news feed at that category's position and closes the drawer.
 */
package app.drawer

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.FFNewspaperCategory
import ff.gg.news.logic.NewspaperCategory
import logging.logE
import navigation.ActivityLauncher

class NewspaperCategorySection(
        newspaperId: String?,
        private val navigator: ActivityLauncher,
        sectionedRecyclerViewAdapter: SectionedRecyclerViewAdapter,
        private val drawerLayoutControlCallback: DrawerLayoutControl,
        firebaseAnalytics: FirebaseAnalytics
): DrawerSection(SectionParameters.builder()
        .headerResourceId(R.layout.section_header)
        .itemResourceId(R.layout.item_text),
        sectionedRecyclerViewAdapter,
        firebaseAnalytics,
        SectionType.NEWSPAPER_CATEGORY) {

    /**
     * Non-null switches the section to the paper's own categories and decides which navigator call
     * a tap makes.
     */
    private var selectedNewspaper: FFNewspaper? = null

    private var newspaperId: String? = newspaperId

    private val headerRes = R.string.categories

    private var categories: List<NewspaperCategory> = emptyList()

    private var selectedCategories: List<FFNewspaperCategory> = emptyList()

    override fun getHeaderTextRes(): Int {
        return headerRes
    }

    override fun getContentItemsTotal(): Int {
        return when {
            !isExpanded -> 0
            // The mode depends on selectedNewspaper alone, so selectedCategories only counts while
            // a paper is selected.
            selectedNewspaper != null -> selectedCategories.size
            else -> categories.size
        }
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return HeaderViewHolder(view!!)
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        return ItemViewHolder(view!!)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as ItemViewHolder
        val context = holder.itemView.context
        val params = holder.textView.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            // getDimension returns pixels as a float and toInt truncates, e.g. 32.5 becomes 32;
            // the margin is reapplied on every bind.
            params.marginStart = context.resources.getDimension(R.dimen.keyline_4).toInt()
            logE("margin Start ${params.marginStart}")
            holder.textView.layoutParams = params
        }

        holder.textView.text = if (selectedNewspaper != null) {
            val item = selectedCategories[position]
            item.name
        } else {
            val item = categories[position]
            item.name
        }

        holder.itemView.setOnClickListener {
            // With a paper selected, position indexes its categories; otherwise the id-based call
            // gets the whole generic list plus position. With neither a paper nor an id, the tap
            // only closes the drawer.
            if (selectedNewspaper != null) {
                navigator.openNewsFeed(
                        context,
                        selectedNewspaper!!,
                        position,
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            } else if (newspaperId != null) {
                navigator.openNewsFeedByIds(
                        context,
                        newspaperId!!,
                        categories,
                        position,
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            drawerLayoutControlCallback.closeDrawer()
        }
    }

    fun setSelectedNewspaper(value: FFNewspaper?) {
        // The old size must be read before the fields change, because getContentItemsTotal depends
        // on them.
        val oldSize = getContentItemsTotal()
        selectedNewspaper = value
        selectedCategories = value?.categories ?: emptyList()
        // Any exception from the adapter lookup or the notifications is printed and swallowed, and
        // the new data stays set.
        try {
            val adapter = sectionedAdapter.getAdapterForSection(this)
            // All old rows are removed, then the new count is inserted from 0, e.g. 4 generic rows
            // replaced by 6 paper categories; passing null returns to the generic list.
            adapter.notifyItemRangeRemoved(0, oldSize)
            adapter.notifyItemRangeInserted(0, getContentItemsTotal())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setSelectedCategories(value: List<FFNewspaperCategory>) {
        val oldSize = getContentItemsTotal()

        // Without a selected paper the size is unchanged, so this falls through to
        // notifyAllItemsChanged.
        selectedCategories = value
        val newSize = getContentItemsTotal()

        try {
            val adapter = sectionedAdapter.getAdapterForSection(this)
            // Diffs by size: old 3, new 5 changes rows 0-2 and inserts 2 at 3; old 5, new 3
            // removes 2 at 3, then changes rows 0-2.
            when {
                newSize > oldSize -> {
                    adapter.notifyItemRangeChanged(0, oldSize)
                    adapter.notifyItemRangeInserted(oldSize, newSize - oldSize)
                }
                newSize == oldSize -> {
                    adapter.notifyAllItemsChanged()
                }
                else -> {
                    adapter.notifyItemRangeRemoved(newSize, oldSize - newSize)
                    adapter.notifyItemRangeChanged(0, newSize)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCategories(value: List<NewspaperCategory>) {
        val oldSize = getContentItemsTotal()
        categories = value
        val newSize = getContentItemsTotal()

        try {
            val adapter = sectionedAdapter.getAdapterForSection(this)
            // This uses the same size diff; while a paper is selected or the section is collapsed,
            // the count stays put and every row is refreshed.
            when {
                newSize > oldSize -> {
                    adapter.notifyItemRangeChanged(0, oldSize)
                    adapter.notifyItemRangeInserted(oldSize, newSize - oldSize)
                }
                newSize == oldSize -> {
                    adapter.notifyAllItemsChanged()
                }
                else -> {
                    adapter.notifyItemRangeRemoved(newSize, oldSize - newSize)
                    adapter.notifyItemRangeChanged(0, newSize)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setNewspaperId(newspaperId: String?) {
        // This affects only the fallback tap path; no rows are refreshed.
        this.newspaperId = newspaperId
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.text_view)
    }
}
