/*
 * Checks that the image viewer opens on the image passed as the tapped one, and that its header
 * counts pages as "position/total" while following the ViewPager.
 */
package ff.gg.news

import android.app.Application
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import ff.gg.hong.kong.news.newspaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageViewActivityTest {
    @Test
    fun opensAtTheTappedImageAndCountsPages() {
        val links = listOf("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg")
        // links[1] is the second of three links, so the header reads 2/3: the header counts from
        // one, while the pager's item counts from zero.
        val intent = ImageViewActivity.newIntent(RuntimeEnvironment.getApplication(), links, links[1])
        val activity = Robolectric.buildActivity(ImageViewActivity::class.java, intent).setup().get()
        val header = activity.findViewById<TextView>(R.id.textview_bar_header)!!
        assertEquals("2/3", header.text.toString())

        // Setting the pager to item 2 selects the third image, so the header must change to 3/3
        // and the current fragment must carry links[2].
        activity.findViewById<ViewPager>(R.id.viewpager)!!.currentItem = 2
        assertEquals("3/3", header.text.toString())
        assertEquals(links[2], activity.currentImageFragment!!.imageLink)
    }
}
