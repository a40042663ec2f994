package ff.gg.news.features.ffrecords

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppPreferences
import binding.FFNewsRecordMode
import either.Either
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import ff.gg.news.core.model.AnonymousRegisterRequest
import ff.gg.news.core.model.SaveNewsRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standins.StandInServers

@RunWith(RobolectricTestRunner::class)
class FFNewsRecordFeedActivityTest {

    private fun openSaved(saved: List<Int>, done: (FFNewsRecordFeedActivity) -> Boolean): FFNewsRecordFeedActivity {
        StandInServers.start()
        val app = MyApplicationClass.getInstance()
        val component = app.appComponent
        val api = component.newsApiResultService
        component.sessionManager.saveLogin((api.registerAnonymous(AnonymousRegisterRequest("en")) as Either.Right).b)
        component.preferenceStore.writeValue(AppPreferences.getAllNewspaperList(), (api.getNewspapers() as Either.Right).b)
        if (saved.isNotEmpty()) api.saveNews(SaveNewsRequest(saved))
        val activity = Robolectric.buildActivity(FFNewsRecordFeedActivity::class.java,
            FFNewsRecordFeedActivity.newIntent(app, FFNewsRecordMode.COLLECTION)).setup().get()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(activity)) break
            Thread.sleep(20)
        }
        return activity
    }

    private fun list(activity: FFNewsRecordFeedActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun savedNewsShowsWhatWasSaved() {
        val list = list(openSaved(listOf(1, 2)) { (list(it)?.adapter?.itemCount ?: 0) == 2 })
        list.measure(480, 800); list.layout(0, 0, 480, 800)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_view_title).text.toString() }
        assertEquals(setOf("Harbour ferry timetable changes", "New cycling track opens in Sha Tin"), titles.toSet())
    }

    @Test
    fun nothingSavedShowsTheEmptyView() {
        val activity = openSaved(emptyList()) { it.findViewById<View>(R.id.noContentView)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noContentView).visibility)
    }
}
