/*
 * Supplies ViewPager2 with one VideoFeedFragment per video group. Each new groups list gets fresh
 * ids from a counter, for example 0, 1, 2 and then 3, 4. The old ids then fail containsItem, so
 * the adapter discards the old fragments and creates new ones.
 */
package app.videofeed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ff.gg.news.features.video.models.VideoGroup

class VideoFeedPagerAdapter(
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {

    var groups: List<VideoGroup> = emptyList()
        set(value) {
            field = value
            itemIds = value.map { nextItemId++ }
            notifyDataSetChanged()
        }

    private var nextItemId = 0L
    private var itemIds: List<Long> = emptyList()

    override fun createFragment(position: Int): Fragment {
        return VideoFeedFragment.newInstance(groups[position])
    }

    override fun getItemCount() = groups.size

    override fun getItemId(position: Int): Long = itemIds[position]

    override fun containsItem(itemId: Long): Boolean = itemId in itemIds
}
