/*
 * Fires the reminder service with the intents its alarms carry, then reads the shadowed
 * notification and alarm managers. The delay of each alarm travels in milliseconds under the time
 * extra, so each check reads that extra from the next alarm's saved intent.
 */
package ff.gg.news

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import app.newsdata.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import kotlin.math.abs

/** The reminder service as its alarm starts it: a reminder, and the next alarm at twice the delay; the app's start sets the first. */
@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = StandInServers.start()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 86400000L

    /**
     * Fires the service as an alarm would, with the reminder action and the given delay.
     */
    private fun alarmAfter(delay: Long) = fire(Intent(app, NotificationService::class.java).setAction(AppConstants.NORMAL_REMINDER_ACTION).putExtra("time", delay))

    private fun fire(alarm: Intent) = Robolectric.buildService(NotificationService::class.java, alarm).create().startCommand(0, 1)

    private fun shown() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private fun nextAlarm() = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm

    @Test
    fun theStartSetsTheFirstReminderADayAheadWhichIsShownAndTheNextComesAfterTwiceTheDelay() {
        AppRun.start()
        val first = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // The first alarm must fall within one minute of a day from now, which allows for the time
        // the start took.
        assertTrue(abs(first.triggerAtTime - System.currentTimeMillis() - day) < 60000)
        fire(shadowOf(first.operation).savedIntent)
        assertEquals("HK News has new stories for you", shown().single().extras.getString(Notification.EXTRA_TITLE))
        // After a one-day delay, the next alarm holds 2 × 86,400,000 ms.
        assertEquals(2 * day, shadowOf(nextAlarm()!!.operation).savedIntent.getLongExtra("time", 0))
    }

    @Test
    fun theDelayStopsGrowingAtTenDays() {
        alarmAfter(6 * day)
        // Doubling 6 days would give 12, so the next delay is held at 10 days.
        assertEquals(10 * day, shadowOf(nextAlarm()!!.operation).savedIntent.getLongExtra("time", 0))
    }

    @Test
    fun aDelayUnderADayEndsTheReminders() {
        // One millisecond under a day shows no reminder and schedules no further alarm.
        alarmAfter(day - 1)
        assertEquals(0, shown().size)
        assertNull(nextAlarm())
    }
}
