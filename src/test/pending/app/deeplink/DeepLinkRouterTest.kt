package app.deeplink

import android.app.Activity
import android.os.Bundle
import app.news.NewsUnitType
import ff.gg.news.features.newscontent.NewsContentActivity
import ff.gg.news.features.major.MajorActivity
import ff.gg.news.features.ralbenix.detail.RalbeNixDetailActivity
import navigation.ActivityLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {
    private val launcher: ActivityLauncher =
        (RuntimeEnvironment.getApplication() as ff.gg.news.MyApplicationClass).appComponent.activityLauncher
    private val context = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun started() = generateSequence { shadowOf(context).nextStartedActivity }
        .map { it.component!!.className }.toList()

    @Test
    fun newsDetailOpensHomeThenTheArticle() {
        val article = Bundle().apply {
            putString("type", NewsUnitType.BUNDLED_NEWS_UNIT)
            putString("title", "Harbour news")
            putString("url", "http://127.0.0.1/news/1")
        }
        assertTrue(navigate("https://app.example/news-detail", launcher, context, false, article))
        assertEquals(listOf(MajorActivity::class.java.name, NewsContentActivity::class.java.name), started())
    }

    @Test
    fun drawEventLinkOpensItsDetail() {
        assertTrue(navigate("https://app.example/ralbenix/event/24-001", launcher, context, false, null))
        assertEquals(listOf(MajorActivity::class.java.name, RalbeNixDetailActivity::class.java.name), started())
    }

    @Test
    fun unknownPathOrHostlessLinkIsNotHandled() {
        assertFalse(navigate("https://app.example/unknown/page", launcher, context, false, null))
        assertFalse(navigate("news-detail", launcher, context, false, null))
        assertTrue(started().isEmpty())
    }
}
