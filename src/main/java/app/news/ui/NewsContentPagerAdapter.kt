/*
 * Feeds a ViewPager with one NewsContentFragment page per news item, drawn from newsUnits or
 * ffNewsUnits as listMode selects. Setting either list, the category or the newspaper name calls
 * notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, every existing page is
 * rebuilt on each change. setPrimaryItem records the page now shown in currentFragment.
 */
package app.news.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.features.newscontent.NewsContentFragment
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import logging.Logger

class NewsContentPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Holds no value until the pager first calls setPrimaryItem, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentFragment: NewsContentFragment

    var newsUnits: List<NewsUnit> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var ffNewsUnits: List<FFNewsUnit> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var category: NewspaperCategory? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var newspaperName: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * listMode and includeChosen do not notify on change, so set them before a list setter, which
     * then refreshes the pages.
     */
    var includeChosen = true
    var listMode = "original"

    override fun getCount(): Int {
        // Any value other than "original" selects ffNewsUnits, for the count here and for the
        // pages in getItem.
        if (listMode == "original") {
            return newsUnits.size
        } else {
            return ffNewsUnits.size
        }
    }

    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    override fun getItem(position: Int): Fragment {
        return if (listMode == "original") {
            NewsContentFragment.fromNewsUnit(
                newspaperName, category, newsUnits[position]
            )
        } else {
            NewsContentFragment.fromFFNewsUnit(
                ffNewsUnits[position], includeChosen = includeChosen
            )
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        Logger.log("setPrimaryItem")
        // The cast holds because getItem only ever creates NewsContentFragment pages.
        currentFragment = obj as NewsContentFragment
        super.setPrimaryItem(container, position, obj)
    }

}
