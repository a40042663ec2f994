/*
 * Checks the draws repository taken from the app's component. Fetching the last and next events
 * stores them where the flows read them. A second DbCachedRepo shares the same database and
 * preference store but uses an API delegate whose calls the test expects to fail. Its fetch must
 * throw IOException, while its flow still yields the cached last event.
 */
package app.ralbenix

import app.activity.NetworkChecker
import app.news.api.NewsApiDelegate
import app.ralbenix.repo.RalbeNixRepo
import ff.gg.news.MyApplicationClass
import ff.gg.news.core.room.FFNewsDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import standins.StandInServers

@RunWith(RobolectricTestRunner::class)
class RalbeNixRepoTest {

    @Test
    fun latestResultAndNextDrawComeFromTheBackendAndStayCachedWhenItIsDown() = runBlocking {
        StandInServers.start()
        val app = RuntimeEnvironment.getApplication() as MyApplicationClass
        val repo = app.appComponent.ralbeNixRepository
        // Both fetches run before any flow is read; the assertions below depend on what the
        // fetches stored.
        repo.fetchLastEvent()
        repo.fetchNextEvent()
        val last = repo.getLastEventFlow().first()!!
        assertEquals("26/132", last.externalId)
        // The latest draw holds seven results: six numbers plus the extra.
        assertEquals(7, last.ralbeNixDrawResults.size)
        assertEquals("26/133", repo.observeAllEvents().first().externalId)

        // Only the API delegate differs from the app's repository. The database, the network
        // checker and the preference store are the app's own, so this repository sees what the
        // first one cached.
        val down = RalbeNixRepo.DbCachedRepo(
            NewsApiDelegate(Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create()).build()),
            FFNewsDatabase.getDatabase(app).getNewsDao(), NetworkChecker(app), app.appComponent.preferenceStore)
        // The fetch must throw IOException; fail() runs only if it returns normally.
        try {
            down.fetchLastEvent()
            fail("the server is down")
        } catch (e: java.io.IOException) {
        }
        // The cached last event is still served after the failed fetch.
        assertEquals("26/132", down.getLastEventFlow().first()!!.externalId)
    }
}
