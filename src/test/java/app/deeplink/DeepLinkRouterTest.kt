/*
 * Checks how links are routed. openLink resolves an ACTION_VIEW intent to the activity whose
 * filter takes it and launches it after AppRun.signedIn, and the splash then starts the next
 * screen. The other tests call navigate directly with the application's activity launcher. Each
 * test first drains earlier starts with started(), so the list it asserts holds only the screens
 * its own link started, home first and the target after it.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import app.news.NewsUnitType
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyApplicationClass
import ff.gg.news.features.major.MajorActivity
import ff.gg.news.features.newscontent.NewsContentActivity
import ff.gg.news.features.newsfeed.NewsFeedActivity
import ff.gg.news.features.ralbenix.detail.RalbeNixDetailActivity
import ff.gg.news.oldfeatures.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standins.AppRun
import standins.StandInServers

/** Links through the splash screen from the app's start, and the router's patterns. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {
    /**
     * The servers are started once for the whole class, before any test.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    private val app = RuntimeEnvironment.getApplication()

    /** The screens started since the last call, in the order they were started. */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }
        .map { it.component!!.className }.toList().reversed()

    /** As the system starts the app for a link: the activity whose filter takes it, after a sign-in. */
    private fun openLink(link: String): Activity {
        AppRun.signedIn()
        // Discards whatever earlier launches left, so the caller's later started() sees only this
        // link's screens.
        started()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        // Resolving with the package manager picks the manifest's matching activity, and naming
        // that class makes the intent explicit.
        intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        return AppRun.launch(intent)
    }

    @Test
    fun aLinkOpensItsArticleThroughTheSplash() {
        val splash = openLink("https://s.nextmedia.com/realtime/a.php?a=AD001")
        assertEquals(SplashActivity::class.java, splash.javaClass)
        // Besides the article, home and the feed screen were started along the way.
        val article = AppRun.launch(AppRun.nextStarted(splash)!!)
        assertEquals(listOf(MajorActivity::class.java.name, NewsFeedActivity::class.java.name), started())
        assertEquals(NewsContentActivity::class.java, article.javaClass)
        val title = { article.findViewById<TextView>(R.id.news_content_title)?.text?.toString() }
        // The title arrives asynchronously: up to 100 rounds of running the main looper and
        // sleeping 50 ms, about five seconds in all, wait for it to be non-empty.
        repeat(100) { if (title().isNullOrEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        assertEquals("蘋果樣本新聞", title())
    }

    @Test
    fun aLinkTheRouterDoesNotKnowFallsBackToHome() {
        AppRun.signedIn()
        started()
        val splash = AppRun.launch(Intent(app, SplashActivity::class.java).putExtra("routeUrl", "https://app.example/unknown/page"))
        // A routeUrl that no route matches still takes the splash to home, and the splash
        // finishes.
        assertEquals(MajorActivity::class.java, AppRun.follow(splash).javaClass)
        assertTrue(splash.isFinishing)
    }

    private val launcher get() = (app as MyApplicationClass).appComponent.activityLauncher
    /**
     * A plain activity, built once and lazily, is the context navigate starts from.
     */
    private val context by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun newsDetailOpensHomeThenTheArticle() {
        val article = Bundle().apply {
            putString("type", NewsUnitType.BUNDLED_NEWS_UNIT)
            putString("title", "Harbour news")
            putString("url", "http://127.0.0.1/news/1")
        }
        // navigate returns true when it handled the link; the bundle carries the article the
        // detail screen opens.
        assertTrue(navigate("https://app.example/news-detail", launcher, context, false, article))
        assertEquals(listOf(MajorActivity::class.java.name, NewsContentActivity::class.java.name), started())
    }

    @Test
    fun drawEventLinkOpensItsDetail() {
        assertTrue(navigate("https://app.example/ralbenix/event/24-001", launcher, context, false, null))
        assertEquals(listOf(MajorActivity::class.java.name, RalbeNixDetailActivity::class.java.name), started())
    }

    @Test
    fun anArticleLinkWithoutItsIdOpensOnlyHome() {
        // An article link without its id query is still handled, but it opens home alone.
        assertTrue(navigate("http://s.nextmedia.com/realtime/a.php", launcher, context, false, null))
        assertEquals(listOf(MajorActivity::class.java.name), started())
    }

    @Test
    fun unknownPathOrHostlessLinkIsNotHandled() {
        assertFalse(navigate("https://app.example/unknown/page", launcher, context, false, null))
        // A bare path with no scheme or host is refused just like an unknown path, and neither
        // starts anything.
        assertFalse(navigate("news-detail", launcher, context, false, null))
        assertTrue(started().isEmpty())
    }
}
