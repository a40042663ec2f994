/*
 * Fills the news database directly through NewsRecords.insertRecord and reads it back through
 * SqliteNewsRepository. It also checks that an upgrade from schema version 2 recreates the
 * user-data table without harming news records. Both tests clear NewsDatabaseHelper.instance
 * first, so getInstance opens a helper for this test's application.
 */
package app.db

import android.app.Application
import app.news2.NewsRecords
import ff.gg.news.NewsDatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SqliteNewsRepositoryTest {

    @Test
    fun recordsComeNewestFirstByPageAndSeparateSavedFromRead() {
        val context = RuntimeEnvironment.getApplication()
        NewsDatabaseHelper.instance = null
        val db = NewsDatabaseHelper.getInstance(context).writableDatabase
        for (i in 1..3) NewsRecords.insertRecord(db, "rthk", null, "http://127.0.0.1/$i", null, null, "read $i", "d", false, false)
        // The last flag marks a saved record, and the count and page calls given false leave it
        // out.
        NewsRecords.insertRecord(db, "rthk", null, "http://127.0.0.1/s", null, null, "saved", null, false, true)
        NewsRecords.insertRecord(db, "scmp", null, "http://127.0.0.1/o", null, null, "other", null, false, false)
        val repo = SqliteNewsRepository(context)

        assertEquals(3L, repo.countEntries(false, "rthk"))
        // Pages are zero-based and newest first: with size 2, page 0 holds records 3 and 2 and
        // page 1 holds record 1.
        assertEquals(listOf("read 3", "read 2"), repo.getPage(false, "rthk", 0, 2).items.map { it.title })
        assertEquals(listOf("read 1"), repo.getPage(false, "rthk", 1, 2).items.map { it.title })
        assertEquals(listOf("saved"), repo.getPage(true, "rthk", 0, 10).items.map { it.title })
        // The first id counts 3 of its 4 records, so the saved one is not counted.
        assertEquals(listOf("rthk" to 3, "scmp" to 1), repo.getNewspaperCounts())
    }

    @Test
    fun upgradeFromVersion2AddsUserGeneratedDataTable() {
        val context = RuntimeEnvironment.getApplication()
        NewsDatabaseHelper.instance = null
        val helper = NewsDatabaseHelper.getInstance(context)
        val db = helper.writableDatabase
        // Once the table is dropped, only onUpgrade(2, 3) can bring it back, and the insert proves
        // its server_news_id and liked columns exist.
        db.execSQL("DROP TABLE UserGeneratedDataTable")
        helper.onUpgrade(db, 2, 3)
        db.execSQL("INSERT INTO UserGeneratedDataTable (server_news_id, liked) VALUES ('7', 1)")
        NewsRecords.insertRecord(db, "rthk", null, "http://127.0.0.1/1", null, null, "kept", null, false, false)
        assertEquals(listOf("kept"), SqliteNewsRepository(context).getPage(false, "rthk", 0, 5).items.map { it.title })
    }
}
