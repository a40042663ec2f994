/*
 * Seeds 11 read records of one newspaper into the SQLite table, runs the worker once through
 * WorkManager, and reads back the two analytics user properties it is expected to set.
 */
package ff.gg.news.core.workmanager.workers

import android.content.ContentValues
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.util.PrefKey
import com.google.firebase.analytics.FirebaseAnalytics
import ff.gg.news.NewsDatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalculateAndSetUserPropertyMultipleNewspaperReaderWorkerTest {
    @Test
    fun aNewspaperReadMoreThanTenTimesMakesTheReaderItsFan() {
        val app = RuntimeEnvironment.getApplication()
        val db = NewsDatabaseHelper.getInstance(app).writableDatabase
        // Eleven rows for mingpao with distinct links and saved times, one more than the ten in
        // the test's name.
        repeat(11) { i ->
            db.insert("RealContentTable", null, ContentValues().apply {
                put("link", "https://mingpao.example/$i"); put("newspaper_name", "mingpao")
                put("savedTime", i.toLong()); put("savedManually", 0)
            })
        }
        // getInstance throws IllegalStateException until WorkManager is initialized, and only then
        // is its initialization provider set up.
        try { WorkManager.getInstance(app) } catch (e: IllegalStateException) {
            Robolectric.setupContentProvider(InitializationProvider::class.java)
        }
        val request = OneTimeWorkRequest.from(CalculateAndSetUserPropertyMultipleNewspaperReaderWorker::class.java)
        WorkManager.getInstance(app).enqueue(request)
        // Polls until the work reaches a finished state, idling the main looper between checks.
        // There is no time limit, so a work that never finishes keeps the test waiting.
        while (!WorkManager.getInstance(app).getWorkInfoById(request.id).get().state.isFinished) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val analytics = FirebaseAnalytics.getInstance(app)
        // The properties are compared as strings: "1" for the count and the newspaper's stored
        // name for the most loved.
        assertEquals("1", analytics.getUserProperty(PrefKey.NEWSPAPER_FANS.value))
        assertEquals("mingpao", analytics.getUserProperty(PrefKey.MOST_LOVED_NEWSPAPER.value))
    }
}
