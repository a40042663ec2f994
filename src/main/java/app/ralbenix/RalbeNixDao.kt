/*
 * Stores and reads event, draw-result and prize-result rows through Room. Event lists go to paging
 * as a DataSource.Factory, and single events go out as a Flow. The default methods near the end
 * unwrap RalbeNixEventV2AndResults into the bare RalbeNixEventV2, and on the Flow paths they drop
 * null emissions first. An event counts as drawn once any draw-result row references its id.
 */
package app.ralbenix

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ff.gg.news.features.marksixv2.models.RalbeNixDrawResult
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2AndResults
import ff.gg.news.features.marksixv2.models.RalbeNixPrizeResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * Data Access Object for RalbeNixEventV2 and related tables
 */
@Dao
interface RalbeNixDao {
    /**
     * REPLACE overwrites a row whose key already exists instead of failing the insert; the two
     * inserts below work the same way.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEvents(ralbeNixEventV2s: List<RalbeNixEventV2>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDrawResults(ralbeNixDrawResults: List<RalbeNixDrawResult>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPrizeResults(ralbeNixPrizeResults: List<RalbeNixPrizeResult>)

    fun observeEvents(): Flow<RalbeNixEventV2>

    fun observeEventSummaries(): Flow<RalbeNixEventV2>

    fun observeEventById(eventId: String): Flow<RalbeNixEventV2>

    fun getEventsFactory(): DataSource.Factory<Int, RalbeNixEventV2>

    fun getMatchedEventsFactory(ballNos: List<Int>, matchedBalls: Int): DataSource.Factory<Int, RalbeNixEventV2>

    /**
     * The join yields one row per draw result, and DISTINCT collapses these back to one row per
     * event. Events missing either external id part are skipped.
     */
    @Query("SELECT DISTINCT mark_six_event.id, mark_six_event.* FROM mark_six_event INNER JOIN mark_six_draw_result on mark_six_event.id = mark_six_draw_result.eventId WHERE externalIdYear IS NOT NULL AND externalIdNo IS NOT NULL ORDER BY externalIdYear DESC, externalIdNo DESC")
    fun getEventsWithResultsByExternalId(): DataSource.Factory<Int, RalbeNixEventV2AndResults>

    @Query("SELECT mark_six_event.* FROM mark_six_event INNER JOIN mark_six_draw_result on mark_six_event.id = mark_six_draw_result.eventId ORDER BY deadline DESC LIMIT 1")
    fun getLastEventWithResults(): Flow<RalbeNixEventV2AndResults>

    /**
     * The left join keeps events that have no draw result, which shows as a null result.id. The
     * undrawn event with the latest deadline wins.
     */
    @Query("select mark_six_event.* from mark_six_event left outer join mark_six_draw_result result on mark_six_event.id = result.eventId where result.id is null AND mark_six_event.deadline IS NOT NULL ORDER BY deadline DESC LIMIT 1")
    fun getNextEventWithResults(): Flow<RalbeNixEventV2AndResults>

    @Query("SELECT * FROM mark_six_event WHERE id = :uuid;")
    fun getEventWithResultsById(uuid: String): Flow<RalbeNixEventV2AndResults>

    /**
     * The subquery counts each event's drawn balls that are in ballNos. For example, with [3, 7,
     * 12] and at least 2, an event that drew 3 and 12 is kept, but one that drew only 7 is not.
     */
    @Query("select mark_six_event.* from mark_six_event inner join  (select eventId, count(*) as count from mark_six_draw_result where ballNo in (:ballNos) group by eventId having COUNT(*) >= :ballNoAtLeast) as x on mark_six_event.id == x.eventId  order by externalIdYear desc, externalIdNo desc, count desc")
    fun getMatchedEventsWithResults(ballNos: List<Int>, ballNoAtLeast: Int): DataSource.Factory<Int, RalbeNixEventV2AndResults>

    fun getEventsByExternalId(): DataSource.Factory<Int, RalbeNixEventV2> = getEventsWithResultsByExternalId().map { unwrapEvent(it) }

    private fun unwrapEvent(results: RalbeNixEventV2AndResults): RalbeNixEventV2 {
        return results.event
    }

    /**
     * filterNotNull keeps the Flow silent, rather than emitting null, while no event has this id.
     */
    fun getEventById(uuid: String): Flow<RalbeNixEventV2> = getEventWithResultsById(uuid).filterNotNull().map { it.event }

    /**
     * The default of 1 matches every event that drew any of the given balls.
     */
    fun getMatchedEvents(ballNos: List<Int>, ballNoAtLeast: Int = 1): DataSource.Factory<Int, RalbeNixEventV2> = getMatchedEventsWithResults(ballNos, ballNoAtLeast).map { unwrapMatchedEvent(it) }

    private fun unwrapMatchedEvent(results: RalbeNixEventV2AndResults): RalbeNixEventV2 {
        return results.event
    }

    fun getLastEvent(): Flow<RalbeNixEventV2> = getLastEventWithResults().filterNotNull().map { it.event }

    fun getNextEvent(): Flow<RalbeNixEventV2> = getNextEventWithResults().filterNotNull().map { it.event }
}
