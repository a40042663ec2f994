/*
 * Binds PrizeResultViewHolder to an event with two prize results, then reads the texts of the
 * DataTable it fills, row by row and cell by cell.
 */
package app.holders

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.marksixv2.models.PrizeResultItem
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import ff.gg.news.features.marksixv2.models.RalbeNixPrizeResult
import ir.androidexception.datatable.DataTable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrizeResultViewHolderTest {

    @Test
    fun prizeTableListsEachPrizeAndDashesForNoWinners() {
        // The themed context lets the holder's layout inflate with the app's theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val holder = PrizeResultViewHolder.create(FrameLayout(context))
        val event = RalbeNixEventV2(id = "ev", ralbeNixPrizeResults = listOf(
            RalbeNixPrizeResult(1, 1, BigDecimal.ZERO, BigDecimal("0.00")),
            RalbeNixPrizeResult(2, 2, BigDecimal("1000000"), BigDecimal("3"))))

        holder.bind(PrizeResultItem(event, loading = false))

        val table = holder.itemView.findViewById<DataTable>(R.id.data_table)!!
        val rows = (0 until table.childCount).map { r ->
            val line = table.getChildAt(r) as LinearLayout
            (0 until line.childCount).map { (line.getChildAt(it) as TextView).text.toString() }
        }
        // The table has one row more than there are results, and the prizes follow that first row
        // in the given order.
        assertEquals(3, rows.size)
        // Zero amounts show as dashes, whatever their scale.
        assertEquals(listOf("First Prize", "-", "-"), rows[1])
        assertEquals("Second Prize", rows[2][0])
        assertEquals("3", rows[2][2])
        // With loading false, the progress bar is gone.
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.progress_bar)!!.visibility)
    }
}
