/*
 * Tests the Room database in two ways. The DAO's queries for the last, next and matched events run
 * on an in-memory database. The migration from version 1 splits an event's external id into year
 * and number. The second test writes a version-1 schema by hand with plain SQLite, so Room has to
 * migrate the file when it opens it.
 */
package ff.gg.news.core.room

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.paging.LimitOffsetDataSource
import org.robolectric.RuntimeEnvironment
import app.database.DatabaseMigrations
import ff.gg.news.features.marksixv2.models.RalbeNixDrawResult
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2AndResults
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FFNewsDatabaseTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Builds a drawn event whose external id is 24/no, with one draw result per ball at positions
     * 1 onward. Result ids are deadline × 10 + index, so for deadline 1000 they run from 10000 to
     * 10006 and never clash with the other event's ids.
     */
    private fun drawn(id: String, deadline: Long, no: String, balls: List<Int>) = RalbeNixEventV2(
        id = id, deadline = Date(deadline), externalId = "24/$no", externalIdYear = "24", externalIdNo = no,
        ralbeNixDrawResults = balls.mapIndexed { i, b -> RalbeNixDrawResult(id = deadline * 10 + i, position = i + 1, ballNo = b.toShort(), eventId = id) })

    @Test
    fun daoQueriesLastNextAndMatchedEvents() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(context, FFNewsDatabase::class.java).allowMainThreadQueries().build()
        val dao = db.getNewsDao()
        val older = drawn("a", 1000, "001", listOf(1, 2, 3, 4, 5, 6, 7))
        val newer = drawn("b", 2000, "002", listOf(1, 9, 10, 11, 12, 13, 2))
        // c has no results and the latest deadline, and getNextEvent is expected to return it.
        val upcoming = RalbeNixEventV2(id = "c", deadline = Date(3000))
        dao.insertEvents(listOf(older, newer, upcoming))
        dao.insertDrawResults(older.ralbeNixDrawResults + newer.ralbeNixDrawResults)

        val last = dao.getLastEvent().first()
        assertEquals("b", last.id)
        // Seven balls print as the first six, then + and the seventh.
        assertEquals("1 9 10 11 12 13 + 2", last.genBallNos())
        assertEquals("c", dao.getNextEvent().first().id)

        @Suppress("UNCHECKED_CAST")
        val matched = (dao.getMatchedEventsWithResults(listOf(3, 4, 9), 2).create() as LimitOffsetDataSource<RalbeNixEventV2AndResults>).loadRange(0, 10)
        assertEquals(listOf("a"), matched.map { it.event.id })
        db.close()
    }

    @Test
    fun migration1To2SplitsExternalId() {
        val name = "migration-test"
        // The databases directory is created first so that plain SQLite can create the file.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE `mark_six_event` (`id` TEXT NOT NULL, `createdAt` INTEGER, `updatedAt` INTEGER, `sbName` TEXT, `sbCode` TEXT, `deadline` INTEGER, `externalId` TEXT, `firstDivisionPrizeFund` REAL, `betAmount` REAL, `jackPotAmount` REAL, PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE `mark_six_prize_result` (`id` INTEGER NOT NULL, `position` INTEGER, `unitPrize` REAL, `winningUnit` REAL, `eventId` TEXT, PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE `mark_six_draw_result` (`id` INTEGER NOT NULL, `position` INTEGER, `ballNo` INTEGER, `eventId` TEXT, PRIMARY KEY(`id`))")
            // '23/045' splits into the texts 23 and 045, keeping the leading zero. 'X99' has no
            // slash, and its year stays null.
            it.execSQL("INSERT INTO mark_six_event (id, externalId) VALUES ('a', '23/045'), ('b', 'X99')")
            // Setting user_version to 1 makes Room run its migrations from version 1 when it opens
            // the file.
            it.version = 1
        }
        val db = Room.databaseBuilder(context, FFNewsDatabase::class.java, name)
            .addMigrations(*DatabaseMigrations.migrations).allowMainThreadQueries().build()
        db.openHelper.readableDatabase.query("SELECT id, externalIdYear, externalIdNo FROM mark_six_event ORDER BY id").use {
            it.moveToFirst()
            assertEquals("23", it.getString(1))
            assertEquals("045", it.getString(2))
            it.moveToNext()
            assertNull(it.getString(1))
        }
        db.close()
    }
}
