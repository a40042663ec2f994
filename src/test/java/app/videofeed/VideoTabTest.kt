/*
 * Runs the app to the videos tab and the home tab against the backend that StandInServers starts.
 * It checks the group tabs, the second page loading on scroll, and the fullscreen button opening
 * YoutubeVideoActivity. It also checks the home weather switching to a nearer station once
 * location is allowed. find searches a view tree depth first for the first view of a class, and
 * shownList uses it to reach the list of the page on screen. Every load is asynchronous, so
 * waitFor polls the main looper between sleeps.
 */
package app.videofeed

import android.app.Activity
import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.news.ViewIds
import com.google.android.material.tabs.TabLayout
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.features.youtubevideo.YoutubeVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.time.Duration
import standins.AppRun
import standins.AppRun.texts
import standins.StandInServers

/** The videos tab of the main screen and the home tab's weather, from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoTabTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    /**
     * The view itself wins if it has the type. Otherwise the first child subtree holding one is
     * taken, parents before children.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * Up to 100 rounds of idling and 50 ms sleeps, about 5 s. It returns without error on timeout,
     * so the caller's assertion reports the failure.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(50)
        }
    }

    private fun videosTab(): Activity = AppRun.tap(AppRun.signedIn(), R.id.navigation_video_group)

    /** The video list of the page that the pager shows. */
    private fun shownList(major: Activity): RecyclerView {
        var list: RecyclerView? = null
        // Inside the ViewPager2 looked up by ViewIds.V, the first RecyclerView holds the pages.
        // The first RecyclerView inside that list's first child is the video list. The lookup
        // repeats until the list has items, because pages and videos arrive late.
        waitFor {
            list = major.findViewById<ViewPager2>(ViewIds.V)?.let { find(it, RecyclerView::class.java) }
                ?.let { pages -> find(pages.getChildAt(0) ?: return@let null, RecyclerView::class.java) }
            (list?.adapter?.itemCount ?: 0) > 0
        }
        // Throws if no list with items was ever found.
        return list!!
    }

    @Test
    fun showsTheGroupsAsTabsWithTheirVideos() {
        val major = videosTab()
        val tabs = major.findViewById<TabLayout>(ViewIds.M)!!
        // Two video groups come back, and their tab titles follow the backend's order.
        waitFor { tabs.tabCount == 2 }
        assertEquals(listOf("新聞", "娛樂"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val list = shownList(major)
        // The first group's first page holds 20 videos.
        assertEquals(20, list.adapter!!.itemCount)
        assertTrue(texts(list).contains("News clip 1"))
        // The shown page changes after selecting the second tab, so the texts of the whole pager
        // are searched rather than the earlier list.
        tabs.getTabAt(1)!!.select()
        waitFor { texts(major.findViewById(ViewIds.V)).contains("Show clip 25") }
        assertTrue(texts(major.findViewById(ViewIds.V)).contains("Show clip 25"))
    }

    @Test
    fun scrollingToTheEndLoadsTheSecondPage() {
        val list = shownList(videosTab())
        // A smooth scroll runs over animation frames. The looper is advanced in 100 ms steps, 5 s
        // in all, so the scroll reaches the end and asks for the next page.
        list.smoothScrollToPosition(19)
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // 20 videos on the first page plus 4 on the second give 24.
        waitFor { list.adapter!!.itemCount == 24 }
        assertEquals(24, list.adapter!!.itemCount)
    }

    @Test
    fun theFullscreenButtonOpensTheVideosScreen() {
        val major = videosTab()
        // The cast fails if the first row uses another holder type.
        val card = shownList(major).findViewHolderForAdapterPosition(0) as VideoViewHolder
        // The system tells the player that the network is up; it loads its page, which can't run here:
        // the page's bridge gets the calls that the page's script makes once the player is ready.
        val connectivity = shadowOf(major.getSystemService(ConnectivityManager::class.java))
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        shadowOf(Looper.getMainLooper()).idle()
        // find locates the player's WebView inside youtubeView. Its shadow returns the object
        // registered under the bridge's name.
        val bridge = shadowOf(find(card.youtubeView, WebView::class.java)).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        // Runs what the ready calls posted before the fullscreen button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        card.customUiView.findViewById<View>(R.id.fullscreen_button).performClick()
        val video = AppRun.follow(major)
        assertEquals(YoutubeVideoActivity::class.java, video.javaClass)
        // The video screen receives the first video's id.
        assertEquals("vid0001", (video as YoutubeVideoActivity).youtubeId)
    }

    @Test
    fun theHomeTabShowsTheWeatherAndOnceTheLocationIsAllowedTheNearestStationsAtOnce() {
        val app = RuntimeEnvironment.getApplication()
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // The network provider is enabled and given a position before sign-in, so a location is
        // already there when the home tab asks for it after permission.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 22.38; longitude = 114.19 })
        val major = AppRun.signedIn()
        // Before permission, the tab shows a default station's weather and the button asking for
        // location.
        waitFor { texts(major.window.decorView).any { it.contains("京士柏") } }
        assertTrue(texts(major.window.decorView).containsAll(listOf("19.5°C", "Show local weather")))
        // The user taps "Show local weather" and allows the location.
        major.findViewById<View>(R.id.button_request_location_permission).performClick()
        // Robolectric records the permission request instead of showing a dialog. Granting the
        // permission and passing the result back by hand completes the flow the tap started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val request = shadowOf(major).lastRequestedPermission
        major.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { texts(major.window.decorView).any { it.contains("沙田") } }
        assertTrue(texts(major.window.decorView).contains("18.2°C"))
        // Once the location is used, the request button's text is no longer shown.
        assertFalse(texts(major.window.decorView).contains("Show local weather"))
    }
}
