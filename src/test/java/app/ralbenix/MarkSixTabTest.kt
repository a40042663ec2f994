/*
 * Runs the app from a signed-in start to the draws tab (R.id.navigation_mark_six) against the
 * backend that StandInServers starts. It checks what the tab, its detail screens, the feed screen
 * and a push-driven notification show. Screens are reached through AppRun taps and follows. Ball
 * numbers are read back from the resource names of ImageView drawables by balls, and visible text
 * by texts. Loads finish asynchronously, so every check that depends on one goes through waitFor,
 * which idles the main looper between short sleeps.
 */
package app.ralbenix

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.bratelin.BrateLinDialog
import app.news.ViewIds
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.messaging.FirebaseMessagingService
import ff.gg.hong.kong.news.newspaper.R
import ff.gg.news.MyFirebaseMessagingService
import ff.gg.news.core.workmanager.workers.FetchRalbeNixEventAndShowNotificationWorker
import ff.gg.news.features.marksixv2feed.RalbeNixFeedActivity
import ff.gg.news.features.ralbenix.detail.RalbeNixDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ralbenix.detail.RalbeNixDetailFragment
import standins.AppRun
import standins.AppRun.texts
import standins.StandInServers

/** The Mark Six tab of the main screen from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MarkSixTabTest {
    /**
     * Starts the servers once, before any test in the class runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    /**
     * Each call signs in, opens the main screen and switches to the draws tab.
     */
    private fun markSixTab(): Activity = AppRun.tap(AppRun.signedIn(), R.id.navigation_mark_six)

    /** Taps a row of the screen's list and follows the screen it opens. */
    private fun tapRow(activity: Activity, listId: Int, position: Int): Activity {
        // A view holder must already be laid out at that position or the !! throws. Rows that may
        // be off screen are scrolled to and idled first, as the admin and lucky-number tests do.
        activity.findViewById<RecyclerView>(listId)!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return AppRun.follow(activity)
    }

    /** The numbers that the ball images under this view show (each ball's image is named by its number). */
    private fun balls(view: View): List<String> = when {
        // A view that is not VISIBLE yields no balls, and neither do its children.
        view.visibility != View.VISIBLE -> emptyList()
        // The shadow records the resource id the drawable was created from; non-positive ids are
        // dropped. The entry name must start with the ball prefix, and the rest is the number: an
        // entry named mark_six_ball_27 gives "27".
        view is ImageView -> listOfNotNull(view.drawable?.let { shadowOf(it).createdFromResId }?.takeIf { it > 0 }
            ?.let { view.resources.getResourceEntryName(it) }?.takeIf { it.startsWith("mark_six_ball_") }?.removePrefix("mark_six_ball_"))
        // Children are visited in order, depth first, so the list follows the layout's order of
        // balls.
        view is ViewGroup -> (0 until view.childCount).flatMap { balls(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsTheLatestResultAndTheNextDraw() {
        val tab = markSixTab()
        // Six drawn numbers, then the extra number, in layout order.
        assertEquals(listOf("3", "11", "19", "27", "35", "43", "8"), balls(tab.window.decorView))
        val shown = texts(tab.window.decorView)
        assertTrue(shown.contains("Draw 26/132 2026-12-16 Wednesday"))
        // The next draw's id in both of its forms, and its jackpot.
        assertTrue(shown.containsAll(listOf("26/133", "第133期", "$18,000,000")))
    }

    @Test
    fun theLatestResultOpensTheDrawsDetail() {
        // Row 0 of the tab's list is the latest result; row 1, used in a later test, is the next
        // draw.
        val detail = tapRow(markSixTab(), ViewIds.recyclerViewId, 0)
        assertEquals(RalbeNixDetailActivity::class.java, detail.javaClass)
        assertTrue(texts(detail.window.decorView).containsAll(listOf("Draw 26/132 2026-12-16 Wednesday", "$52,000,000")))
        assertEquals(listOf("3", "11", "19", "27", "35", "43", "8"), balls(detail.window.decorView))
        // Sharing starts a chooser. The chooser intent wraps the share intent in EXTRA_INTENT, and
        // that intent's text lists the six numbers, then "+", then the extra number.
        shadowOf(detail).clickMenuItem(R.id.menu_item_share)
        val shared = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("3, 11, 19, 27, 35, 43 + 8"))
    }

    @Test
    fun anAdminSendsTheDrawsNotificationToHimself() {
        // Signs in with an admin Google account. The finally clears GoogleSignIn.signedInAccount
        // even if the tap throws, so later tests do not inherit the account.
        val major = try {
            AppRun.tap(AppRun.signedInWithGoogle("admin@example.test"), R.id.navigation_mark_six)
        } finally {
            GoogleSignIn.signedInAccount = null
        }
        val detail = tapRow(major, ViewIds.recyclerViewId, 0)
        val list = detail.findViewById<RecyclerView>(ViewIds.recyclerView)!!
        // Row 3 may be off screen. Scrolling to it and then idling lays it out, so
        // findViewHolderForAdapterPosition returns a holder.
        list.scrollToPosition(3)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.button_send_mark_six_notification_to_my_self).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // Waits for the toast from the send request. waitFor returns quietly on timeout, so the
        // assertion below is what reports a missing toast.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Success", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theNextDrawsDetailDrawsLuckyNumbers() {
        val detail = tapRow(markSixTab(), ViewIds.recyclerViewId, 1)
        val list = detail.findViewById<RecyclerView>(ViewIds.recyclerView)!!
        list.scrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.button_draw).performClick()
        // single() requires exactly one detail fragment to be attached.
        val fragment = (detail as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<RalbeNixDetailFragment>().single()
        // The fragment's view model holds the drawn numbers. The row must show them in the same
        // order, and they must be six distinct values from 1 to 49.
        val numbers = fragment.viewModel.ids.value!!
        assertEquals(numbers.map { "$it" }, balls(list.findViewHolderForAdapterPosition(1)!!.itemView))
        assertEquals(6, numbers.toSet().size)
        assertTrue(numbers.all { it in 1..49 })
    }

    @Test
    fun theFeedListsPastResultsPicksNumbersAndClearsThem() {
        // The tab's floating button opens the feed screen. The feed lists three past results, and
        // its number picker is attached as a dialog fragment.
        val feed = AppRun.tap(markSixTab(), ViewIds.fab)
        assertEquals(RalbeNixFeedActivity::class.java, feed.javaClass)
        waitFor { feed.findViewById<RecyclerView>(ViewIds.ralbeNixList)!!.adapter!!.itemCount == 3 }
        // single() fails if the feed screen has no picker fragment or more than one.
        val picker = (feed as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<BrateLinDialog>().single()
        val ballList = picker.requireView().findViewById<RecyclerView>(R.id.ballList)!!
        // The user finds each ball by the number that its image shows.
        for (number in listOf("13", "44")) {
            (0 until ballList.childCount).map { ballList.getChildAt(it) }.first { balls(it) == listOf(number) }.performClick()
            // Runs the work posted by each click before the next ball is searched for.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Confirming applies the chosen numbers to the feed's list.
        picker.requireView().findViewById<View>(R.id.confirmButton).performClick()
        // Draws 26/131 (13) and 26/130 (44) hold a chosen ball; 26/132 holds neither.
        waitFor { feed.findViewById<RecyclerView>(ViewIds.ralbeNixList)!!.adapter!!.itemCount == 2 }
        // With numbers chosen, the card shows and two draws remain. Their balls read seven per
        // draw, with the draw holding 13 listed before the one holding 44.
        assertEquals(View.VISIBLE, feed.findViewById<View>(ViewIds.chosenNumbersCard).visibility)
        assertEquals(2, feed.findViewById<RecyclerView>(ViewIds.ralbeNixList)!!.adapter!!.itemCount)
        assertEquals(listOf("5", "13", "22", "30", "41", "47", "16", "1", "14", "25", "33", "44", "46", "2"),
            balls(feed.findViewById<RecyclerView>(ViewIds.ralbeNixList)))
        // Clearing the chosen numbers brings the whole list back.
        feed.findViewById<View>(ViewIds.clearChosenButton).performClick()
        waitFor { feed.findViewById<RecyclerView>(ViewIds.ralbeNixList)!!.adapter!!.itemCount == 3 }
        // Clearing hides the card again and restores all three draws.
        assertEquals(View.GONE, feed.findViewById<View>(ViewIds.chosenNumbersCard).visibility)
        assertEquals(3, feed.findViewById<RecyclerView>(ViewIds.ralbeNixList)!!.adapter!!.itemCount)
    }

    @Test
    fun aDrawMessageShowsTheComingDrawsNotification() {
        val app = RuntimeEnvironment.getApplication()
        AppRun.signedIn()
        // Builds the intent a topic message arrives as. Its extras carry the message type, the
        // event id, the route and the notification's title and text.
        val push = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "/topics/marksix")
            .putExtra("type", "ralbeNixMessage").putExtra("ralbeNixEventId", "ev-133").putExtra("routeUrl", "ffnews://marksix")
            .putExtra("notificationTitle", "Draw 26/133 on Friday").putExtra("notificationContent", "Jackpot $8M")
        // startCommand hands the intent to the messaging service the way the system delivers it.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, push).create().startCommand(0, 1)
        // Reads the work items tagged with the worker's class name; single() fails unless the
        // message enqueued exactly one.
        val work = { WorkManager.getInstance(app).getWorkInfosByTag(FetchRalbeNixEventAndShowNotificationWorker::class.java.name).get().single() }
        // The worker fetches the event and posts the notification. Once it finishes, it must have
        // succeeded, and exactly one notification must carry the message's title.
        waitFor { work().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Draw 26/133 on Friday", shown.extras.getString(Notification.EXTRA_TITLE))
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
}
