/*
 * Room fills this wrapper with an event plus its prize and draw rows, matched where each row's
 * `eventId` equals the event's `id`. Because the entity ignores those lists, `event` puts them
 * back.
 */
package ff.gg.news.features.marksixv2.models

import androidx.room.Embedded
import androidx.room.Relation

data class RalbeNixEventV2AndResults(
  @Embedded
  private val _event: RalbeNixEventV2,
  @Relation(
    parentColumn = "id",
    entityColumn = "eventId",
  )
  var ralbeNixPrizeResults: List<RalbeNixPrizeResult>,
  @Relation(
    parentColumn = "id",
    entityColumn = "eventId",
  )
  var ralbeNixDrawResults: List<RalbeNixDrawResult>,
) {
  val event: RalbeNixEventV2
    get() {
      // Each access builds a new copy, and `_event` itself keeps empty lists.
      return _event.copy(
        ralbeNixDrawResults = ralbeNixDrawResults,
        ralbeNixPrizeResults = ralbeNixPrizeResults
      )

    }

}
