/*
 * Updates the gallery header to a 1-based "position/total" counter each time a page is selected,
 * e.g. index 0 of 4 shows "1/4".
 */
package ff.gg.news

import android.widget.TextView
import androidx.viewpager.widget.ViewPager

internal class PageChangeListener(private val view: TextView, private val activity: ImageViewActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
            val size = activity.imageLinks!!.size
            view.text = "" + (position + 1) + "/" + size
        }

    override fun onPageScrollStateChanged(state: Int) {}
}
