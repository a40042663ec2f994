/*
 * Shows BrateLinDialog over a bare activity and registers an OnBallsSelectedListener that stores
 * what it receives. It then drives the dialog by clicking views in its ball list and its confirm
 * button. The listener is called only once a ball is chosen, and it gets the chosen numbers in
 * ascending order.
 */
package app.bratelin

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import ff.gg.hong.kong.news.newspaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrateLinDialogTest {

    @Test
    fun confirmPassesTheTappedBallsInOrderAndAnEmptyPickKeepsTheDialog() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so the activity and the dialog inflate their views with
        // the app's theme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        var picked: List<Int>? = null
        val dialog = BrateLinDialog()
        dialog.setOnBallsSelectedListener(object : OnBallsSelectedListener {
            override fun onBallsSelected(balls: List<Int>) { picked = balls }
        })
        dialog.show(activity.supportFragmentManager, "pick")
        // Running the main looper lets the fragment transaction finish, so requireView has a view
        // to return.
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.ballList)!!
        val confirm = dialog.requireView().findViewById<android.view.View>(R.id.confirmButton)!!

        // With nothing picked, confirming neither calls the listener nor dismisses the dialog.
        confirm.performClick()
        assertNull(picked)
        assertTrue(dialog.isAdded)

        fun tap(number: Int) {
            // Ball n sits at adapter position n - 1.
            list.findViewHolderForAdapterPosition(number - 1)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Ball 5 is tapped twice and left out of the result, so a second tap deselects a ball; 9
        // tapped before 2 still comes back as 2, 9.
        tap(9); tap(2); tap(5); tap(5)
        confirm.performClick()
        assertEquals(listOf(2, 9), picked)
    }
}
