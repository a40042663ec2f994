/*
 * Stores one prize tier's result as a Room row in the mark_six_prize_result table, with the tier
 * position and BigDecimal unit prize and winning unit amounts, and maps the position to a
 * localized prize name.
 */
package ff.gg.news.features.marksixv2.models

import android.content.Context
import androidx.room.Entity
import androidx.room.PrimaryKey
import ff.gg.hong.kong.news.newspaper.R
import java.math.BigDecimal

/**
 * The id alone is the primary key, so each stored row needs its own id.
 */
@Entity(tableName = "mark_six_prize_result")
data class RalbeNixPrizeResult(
    @PrimaryKey
    var id: Long = 0L,
    var position: Int? = 0, // prize position
    var unitPrize: java.math.BigDecimal? = null,
    var winningUnit: java.math.BigDecimal? = null,
    var eventId: String? = null
){
    /**
     * Positions 1 to 7 map to the seven prize strings; a null, zero or other position returns
     * null, so callers must handle a missing name.
     */
    fun getPrizeName(context: Context): String? {
        return when (position) {
            1 -> context.getString(R.string.first_prize)
            2 -> context.getString(R.string.second_prize)
            3 -> context.getString(R.string.third_prize)
            4 -> context.getString(R.string.fourth_prize)
            5 -> context.getString(R.string.fifth_prize)
            6 -> context.getString(R.string.sixth_prize)
            7 -> context.getString(R.string.seventh_prize)
            else -> null
        }
    }

}
