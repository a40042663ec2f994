/*
 * Supplies ViewPager2 with one NewsFeedFragment per category. When a newspaper is set, the
 * categories come from it; otherwise they come from the categories list combined with newspaperId.
 * getItemId and containsItem apply the same rule for each source, which lets FragmentStateAdapter
 * match saved fragments to pages after notifyDataSetChanged. setNewspaperId does not notify, so it
 * needs to run before setCategories if ids and fragments are to use it.
 */
package app.newsfeed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.FFNewspaperCategory
import ff.gg.news.features.newsfeed.NewsFeedFragment
import ff.gg.news.logic.NewspaperCategory
import logging.Logger

class NewsFeedPagerAdapter constructor(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    private var categories: List<NewspaperCategory> = emptyList()
    private var newspaper: FFNewspaper? = null
    private var newspaperId: String? = null

    override fun createFragment(position: Int): Fragment {
        Logger.log("Create Fragment $newspaperId position: $position")
        // With no newspaper set, newspaperId must be non-null or the !! throws. The position
        // indexes whichever category list getItemCount counted.
        return newspaper?.let { NewsFeedFragment.newInstance(it, it.categories[position]) } ?: NewsFeedFragment.newInstance(newspaperId!!, categories[position])
        }

    fun getCategories(): List<NewspaperCategory> {
        return categories
    }

    fun getNewspaper(): FFNewspaper? {
        return newspaper
    }

    fun setCategories(value: List<NewspaperCategory>) {
        this.categories = value
        notifyDataSetChanged()
    }

    public fun setNewspaper(value: FFNewspaper?) {
        this.newspaper = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
       return newspaper?.let { it.categories.size } ?: this.categories.size
    }

    override fun getItemId(position: Int): Long {
        return newspaper?.let {
            newspaper!!.categories[position].id.toLong()
        } ?:  getCategoryItemId(categories[position])
    }

    fun getCategoryItemId(newspaperCategory: NewspaperCategory): Long {
        // Hashes the id and the name joined by an underscore, e.g. id "abc" and category "Sports"
        // give the hash of "abc_Sports". A null id contributes the text "null".
        return (newspaperId + "_" + newspaperCategory.name).hashCode().toLong()
    }

    override  fun containsItem(itemId: Long): Boolean {
        if (newspaper != null) {
            // In newspaper mode this matches on category ids, mirroring getItemId.
            return (newspaper!!.categories.count({ it.id.toLong() == itemId })) > 0
        }
        val contains = categories.any({ getCategoryItemId(it) == itemId })
        Logger.log("contains item: $itemId $contains")
        return contains
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        Logger.log("onDetachedFromRecyclerView")
    }

    fun setNewspaperId(value: String?) {
        this.newspaperId = value
    }
}
