/*
 * A Room entity for one draw event, whose draw and prize result lists are not stored in its table
 * and must be set from outside. Date strings and the weekday are derived from `deadline`.
 * `makeSharableContent` chooses between a drawn-result template and an upcoming-event template by
 * whether draw results are present.
 */
package ff.gg.news.features.marksixv2.models

import android.content.Context
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.ext.formatPlain
import util.formatDate
import util.formatTime
import ff.gg.hong.kong.news.newspaper.R
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

@Entity(tableName = "mark_six_event")
data class RalbeNixEventV2(
  @PrimaryKey var id: String = UUID.randomUUID().toString(),
  var createdAt: Date? = null,
  var updatedAt: Date? = null,
  var sbName: String? = null,
  var sbCode: String? = null,
  var deadline: Date? = null,
  var externalId: String? = null,
  var externalIdYear: String? = null,
  var externalIdNo: String? = null,
  var firstDivisionPrizeFund: BigDecimal? = null,
  var betAmount: BigDecimal? = null,
  var jackPotAmount: BigDecimal? = null,
  @Ignore var ralbeNixDrawResults: List<RalbeNixDrawResult> = emptyList(),
  @Ignore var ralbeNixPrizeResults: List<RalbeNixPrizeResult> = emptyList()
) {

  /**
   * Sorts by position and then joins. For balls 3, 8, 15, 22, 30, 41, 9 this gives "3 8 15 22 30
   * 41 + 9". `reduceIndexed` needs at least one result and throws on an empty list.
   */
  fun genBallNos(separator: String = " "): String {
    // The seventh ball is the special number and is joined with " + "
    return ralbeNixDrawResults.sortedBy { it.position }
      .map { it.ballNo.toString() }.reduceIndexed { index, acc, str ->
        if (index != 6) acc + separator + str else acc + " + " + str
      }
  }

  /**
   * Gives the full weekday name in the given locale, such as "Monday", or null when there is no
   * deadline.
   */
  fun getDrawDateOfWeek(locale: Locale): String? {
    return deadline?.run {
      SimpleDateFormat("EEEE", locale).format(this)
    }
  }

  /**
   * Both getters are computed again from `deadline` on each access and are null when it is unset.
   */
  val drawDateStr: String? get() = deadline?.formatDate()
  val stopSellingTimeStr: String? get() = deadline?.formatTime()

  fun makeSharableContent(context: Context): String {
    // Draw results are present only once they have been attached, for example through
    // `RalbeNixEventV2AndResults.event`. Unlike `genBallNos`, this keeps list order and joins with
    // ", ".
    return if (ralbeNixDrawResults.isNotEmpty()) {
      //Drawn result share text
      val ballsStr = ralbeNixDrawResults.map { it.ballNo?.toString() }
        .reduceIndexed { index, acc, s ->
          if (index == 6) {
            "$acc + $s"
          } else {
            "$acc, $s"
          }
        }
      // The argument order must match the placeholders in the string resource.
      context.getString(
        R.string.mark_six_result_share,
        drawDateStr,
        externalId,
        ballsStr,
        context.getString(R.string.app_name),
        "link.example/share"
      )
    } else {
      //Upcoming event share text
      val firstDivisionEst = firstDivisionPrizeFund?.formatPlain() ?: "-"
      // A missing amount is shown as "-".
      val betAmountEst = betAmount?.formatPlain() ?: "-"
      context.getString(
        R.string.future_mark_six_event_share,
        drawDateStr,
        externalId,
        stopSellingTimeStr,
        betAmountEst,
        firstDivisionEst,
        context.getString(R.string.app_name),
        "link.example/share"
      )
    }
  }
}
