package ff.gg.news

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.preference.SwitchPreference
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import app.news.usecase.SendNewsNotificationV2UseCase
import app.util.AnalyticsEvent
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.firebase.messaging.FirebaseMessagingService
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.core.workmanager.workers.FetchRalbeNixEventAndShowNotificationWorker
import ff.gg.news.core.workmanager.workers.NewsMessageV2DownloadWorker
import ff.gg.news.core.workmanager.workers.NewsUnitDownloadWorker
import ff.gg.news.core.workmanager.workers.ShowImageNotificationWorker
import ff.gg.news.features.newscontent.NewsContentActivity
import ff.gg.news.features.ralbenix.detail.RalbeNixDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standins.AppRun
import standins.StandInServers

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * getInstance throws IllegalStateException while WorkManager is uninitialized, which is the
     * only case in which its initialization provider is set up here.
     */
    @Before
    fun startWorkManager() {
        // Robolectric installs no content providers: start WorkManager as the manifest's provider does.
        try { WorkManager.getInstance(app) } catch (e: IllegalStateException) {
            Robolectric.setupContentProvider(InitializationProvider::class.java)
        }
    }

    /**
     * Builds the intent the service receives for a message from the news topic. Each pair becomes
     * a string extra, which the message exposes as a data entry. It then runs onCreate and
     * onStartCommand in order.
     */
    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "/topics/news")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Counts every work of this worker class, finished or not, because WorkManager tags each
     * request with its worker's class name.
     */
    private fun works(worker: Class<*>) = WorkManager.getInstance(app).getWorkInfosByTag(worker.name).get().size

    /** How many works of this kind one delivery enqueues. */
    private fun enqueuedBy(worker: Class<*>, vararg data: Pair<String, String>): Int {
        // For example, if 2 works already carry the tag and the delivery adds one, the result is 3
        // - 2 = 1.
        val before = works(worker)
        deliver(*data)
        return works(worker) - before
    }

    /**
     * Every notification the shadowed NotificationManager has posted so far in this test.
     */
    private fun shown() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** Waits while WorkManager runs the enqueued works, until a notification is shown. */
    private fun awaitShown(): Notification {
        // Up to 100 rounds of about 100 ms each, so roughly ten seconds. Each round drains the
        // main looper so that queued callbacks run, then sleeps so the worker threads can
        // progress. If nothing appears, single() fails the test, and it also fails if more than
        // one notification was posted.
        repeat(100) { shown().firstOrNull()?.let { return it }; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        return shown().single()
    }

    /** The user taps the notification; returns the screen on top: the one that the splash screen started last. */
    private fun tap(notification: Notification) = AppRun.launch(AppRun.nextStarted(AppRun.launch(shadowOf(notification.contentIntent).savedIntent))!!)

    /**
     * The title view of the article screen; the !! fails the test if the screen has no such view.
     */
    private fun shownTitle(content: Activity) = content.findViewById<TextView>(R.id.news_content_title)!!.text.toString()

    @Test
    fun aNewsUnitPushIsDownloadedShownWithItsTitleAndItsTapOpensTheArticle() {
        AppRun.signedIn()
        // All four keys are needed. newsUnitIsDownloadedOnlyWithUnitChannelAndAuthor shows that
        // without channelId nothing is enqueued.
        deliver("type" to "newsUnitNotification", "newsUnitId" to "3", "authorName" to "admin", "channelId" to "general")
        val notification = awaitShown()
        assertEquals("Typhoon signal lowered", notification.extras.getString(Notification.EXTRA_TITLE))
        val content = tap(notification)
        assertEquals(NewsContentActivity::class.java, content.javaClass)
        assertEquals("Typhoon signal lowered", shownTitle(content))
    }

    @Test
    fun anAdminNewsMessageReachesTheSignedInUserIsShownAndItsTapOpensTheArticle() = runBlocking {
        AppRun.signedInWithGoogle("admin@example.test")
        val component = (app as MyApplicationClass).appComponent
        // Signing in sent this device's token: the stand-in can deliver to the admin's own id.
        val me = component.sessionManager.getUser()!!.id
        val sent = SendNewsNotificationV2UseCase(component.newsApiResultService).run(SendNewsNotificationV2UseCase.Params(listOf(me), false,
            "Ferry news", "Timetable", null, "Ferry timetable changes", null, "<p>From Monday</p>", null, listOf(), "Oriental_Daily",
            "https://news.example/ferry", null)).getRight()!!
        assertEquals(listOf(me), sent.sentToUserIds)
        // The push carries only the message's id. The shown title has to come from the message
        // downloaded by that id.
        deliver("type" to "newsNotificationV2", "newsMessageId" to sent.newsMessageId!!, "authorName" to "admin")
        val notification = awaitShown()
        assertEquals("Ferry timetable changes", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Ferry timetable changes", shownTitle(tap(notification)))
    }

    @Test
    fun aMarkSixPushOpensTheDrawWhoseAdminRowSendsTheDrawMessageToTheAdmin() {
        AppRun.signedInWithGoogle("admin@example.test")
        // The notification title is taken from notificationTitle in the push, as the assertion
        // below checks.
        deliver("type" to "ralbeNixMessage", "ralbeNixEventId" to "ev-132", "notificationTitle" to "Draw 26/132",
            "notificationContent" to "Results are out", "routeUrl" to "https://www.newsportal.example/ralbenix/event/ev-132")
        val notification = awaitShown()
        assertEquals("Draw 26/132", notification.extras.getString(Notification.EXTRA_TITLE))
        val detail = tap(notification)
        assertEquals(RalbeNixDetailActivity::class.java, detail.javaClass)
        // Looks for the opened event among the lines logged under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event ${AnalyticsEvent.MARK_SIX_NOTIFICATION_OPENED.value} ") })
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView)!!
        var send: View? = null
        // The detail list fills asynchronously. Each round scrolls to the last item, drains the
        // looper and looks up the send button, keeping it only once the adapter holds 4 items.
        // return@repeat only skips the sleep of that round.
        repeat(100) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            shadowOf(Looper.getMainLooper()).idle()
            send = detail.findViewById<View>(R.id.button_send_mark_six_notification_to_my_self)?.takeIf { list.adapter!!.itemCount == 4 }
            if (send != null) return@repeat
            Thread.sleep(100)
        }
        // The click opens a MaterialDialog, and the send goes ahead only through its positive
        // button.
        send!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Waits up to 50 rounds of about 100 ms for any toast to appear; the assertion then
        // expects "Success".
        repeat(50) { if (ShadowToast.getTextOfLatestToast() != null) return@repeat; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertEquals("Success", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun normalNotificationWithoutImageIsShownAtOnce() {
        // There is no image to download, so the notification is expected right after delivery,
        // with no waiting.
        deliver("type" to "normalNotification", "title" to "Typhoon signal 8", "contentText" to "Schools closed")
        assertEquals("Typhoon signal 8", shown().single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun normalNotificationWithImageIsShownWithThePictureOnceDownloaded() {
        // With imageUrl, exactly one ShowImageNotificationWorker is enqueued. The URL's host is
        // read from the newspaper.sites system property.
        assertEquals(1, enqueuedBy(ShowImageNotificationWorker::class.java, "type" to "normalNotification", "title" to "Typhoon",
            "imageUrl" to "http://${System.getProperty("newspaper.sites")}/img.news.example/typhoon.png"))
        val notification = awaitShown()
        assertEquals("Typhoon", notification.extras.getString(Notification.EXTRA_TITLE))
        // A picture 4 pixels wide in the big picture shows that the downloaded image was attached.
        assertEquals(4, notification.extras.getParcelable<Bitmap>(Notification.EXTRA_PICTURE)!!.width)
    }

    @Test
    fun newsNotificationWithImageIsShownOnceDownloadedAndItsTapOpensTheArticleItCarries() {
        AppRun.signedIn()
        // notificationTitle becomes the notification's title, while title is the article's, as the
        // two assertions show. The article's content and url are carried in the push itself.
        deliver("type" to "newsNotification", "notificationTitle" to "MTR fares up", "title" to "MTR fares rise 3%",
            "content" to "<p>From June</p>", "url" to "https://news.example/mtr", "routeUrl" to "https://www.newsportal.example/news-detail",
            "notificationImage" to "http://${System.getProperty("newspaper.sites")}/img.news.example/typhoon.png")
        val notification = awaitShown()
        assertEquals("MTR fares up", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("MTR fares rise 3%", shownTitle(tap(notification)))
    }

    @Test
    fun newsMessageIsDownloadedOnlyWithItsId() {
        // The same type without newsMessageId enqueues nothing.
        assertEquals(1, enqueuedBy(NewsMessageV2DownloadWorker::class.java, "type" to "newsNotificationV2", "newsMessageId" to "7"))
        assertEquals(0, enqueuedBy(NewsMessageV2DownloadWorker::class.java, "type" to "newsNotificationV2"))
    }

    @Test
    fun newsUnitIsDownloadedOnlyWithUnitChannelAndAuthor() {
        val unit = arrayOf("type" to "newsUnitNotification", "newsUnitId" to "3", "authorName" to "admin")
        assertEquals(1, enqueuedBy(NewsUnitDownloadWorker::class.java, *unit, "channelId" to "general"))
        // Without channelId, the same push enqueues no download.
        assertEquals(0, enqueuedBy(NewsUnitDownloadWorker::class.java, *unit))
    }

    @Test
    fun markSixDrawIsFetchedOnlyWithEventRouteTitleAndContent() {
        val draw = arrayOf("type" to "ralbeNixMessage", "ralbeNixEventId" to "24/001", "notificationTitle" to "Draw tonight")
        assertEquals(1, enqueuedBy(FetchRalbeNixEventAndShowNotificationWorker::class.java, *draw,
            "routeUrl" to "ffnews://marksix", "notificationContent" to "Jackpot $80M"))
        // Without routeUrl and notificationContent, nothing is enqueued.
        assertEquals(0, enqueuedBy(FetchRalbeNixEventAndShowNotificationWorker::class.java, *draw))
    }

    @Suppress("DEPRECATION")
    @Test
    fun newsNotificationsAreShownOnlyWhileTheSettingsSwitchIsOn() {
        // Reaches settings as a user would: signed in, the drawer's settings row, then the screen
        // that row starts.
        val settings = AppRun.launch(AppRun.tapDrawerRow(AppRun.signedIn(), R.string.action_settings)!!) as MyPreferenceActivity
        val notifications = settings.findPreference("enableNewsNotification") as SwitchPreference
        val unit = arrayOf("type" to "newsUnitNotification", "newsUnitId" to "3", "authorName" to "admin", "channelId" to "general")
        // While the switch is off, a complete news unit push enqueues no download at all.
        notifications.isChecked = false
        assertEquals(0, enqueuedBy(NewsUnitDownloadWorker::class.java, *unit))
        // Once it is switched back on, the same push runs through to a shown notification.
        notifications.isChecked = true
        deliver(*unit)
        assertEquals("Typhoon signal lowered", awaitShown().extras.getString(Notification.EXTRA_TITLE))
    }
}
