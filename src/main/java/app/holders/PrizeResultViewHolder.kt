/*
 * Shows an event's prize results as a three-column table of prize name, unit prize and winning
 * units. While the item is loading, bind only shows the progress bar. Otherwise it rebuilds the
 * header and one row per result, then inflates the table from them. A zero amount in either
 * numeric column is shown as "-".
 */
package app.holders

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.ext.formatPlain
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import ff.gg.news.features.marksixv2.models.PrizeResultItem
import ir.androidexception.datatable.DataTable
import ir.androidexception.datatable.model.DataTableHeader
import ir.androidexception.datatable.model.DataTableRow
import java.math.BigDecimal

class PrizeResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  private val table: DataTable = view.findViewById(R.id.data_table)!!

  private val progressBar: ProgressBar = view.findViewById(com.mopub.mobileads.base.R.id.progress_bar)!!

  fun bind(prizeResultItem: PrizeResultItem) {
    val ralbeNixEventV2: RalbeNixEventV2? = prizeResultItem.ralbeNixEventV2
    // Returning here leaves the table exactly as the previous bind inflated it.
    if (prizeResultItem.loading) {
      progressBar.visibility = VISIBLE
      return
    }
    progressBar.visibility = GONE

    val context = itemView.context
    val tableHeader = DataTableHeader.Builder()
        .item(context.getString(R.string.prize), 1)
        .item(context.getString(R.string.unit_prize), 2)
        .item(context.getString(R.string.winning_unit), 4)
        .build()

    // BigDecimal.compareTo ignores scale, so both 0 and 0.00 become "-" while 3 stays "3". A null
    // unitPrize gives a null cell. A null winningUnit becomes the text "null" through the string
    // template. If the event or its result list is null, rows is null.
    val rows = ralbeNixEventV2?.ralbeNixPrizeResults?.map { prizeResult ->
      DataTableRow.Builder()
          .value(prizeResult.getPrizeName(context))
          .value(prizeResult.unitPrize?.let { it.formatPlain() }.let { if (prizeResult.unitPrize?.let { unit -> BigDecimal.ZERO.compareTo(unit) == 0 } == true) "-" else it })
          .value("${prizeResult.winningUnit}".let { if (prizeResult.winningUnit?.let { unit -> BigDecimal.ZERO.compareTo(unit) == 0 } == true) "-" else it })
          .build()
    }?.let { ArrayList(it) }

    // The header and rows must be assigned before inflate, which builds the table views from them
    // on every non-loading bind.
    table.header = tableHeader
    table.rows = rows
    table.inflate(context)
  }

  companion object Factory {
    /**
     * attachToRoot is false, so RecyclerView attaches the inflated view itself.
     */
    fun create(parent: ViewGroup): PrizeResultViewHolder {
      val inflater = LayoutInflater.from(parent.context)
      return PrizeResultViewHolder(inflater.inflate(R.layout.item_prize_result, parent, false))
    }
  }
}
