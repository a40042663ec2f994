/*
 * Room entity for table mark_six_draw_result, keyed by id, linking a nullable position and ballNo
 * to an eventId.
 */
package ff.gg.news.features.marksixv2.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "mark_six_draw_result")
data class RalbeNixDrawResult(
    @PrimaryKey var id: Long = 0L,
    var position: Int? = 0,
    var ballNo: Short? = null,
    var eventId: String? = null
)
