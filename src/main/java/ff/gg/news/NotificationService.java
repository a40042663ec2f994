/*
 * Reminder service started by alarms it schedules for itself. A start with the reminder action and
 * a delay of at least one day doubles that delay, capped at ten days, sets the next alarm, posts a
 * notification and stops. A chain that starts at one day therefore spaces later reminders 2, 4, 8
 * and then 10 days apart. The service cannot be bound.
 */
package ff.gg.news;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import ff.gg.hong.kong.news.newspaper.R;
import ff.gg.news.oldfeatures.splash.SplashActivity;

import app.util.NewsUtilsKt;

import app.newsdata.AppConstants;

import logging.Logger;

import java.util.Calendar;
import java.util.Random;

public class NotificationService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is used only through start commands.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("Received start id " + startId + ": " + intent);



        // A null intent or any other action does nothing. The delay is read as a long, and an int
        // read serves as the default, so an int-typed extra is still accepted. A missing extra
        // gives -1, which fails the one-day check.
        if (intent!=null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(AppConstants.NORMAL_REMINDER_ACTION)) {
            // scheduleAlarms() stores the delay as a long extra
            long time = intent.getLongExtra("time", intent.getIntExtra("time", -1));
            // at least one day
            if (time >= 86400000L) {
                Logger.debug("time " + time);
                // The array has one element because scheduleAlarms takes a list of delays. Index 0
                // also becomes the PendingIntent request code.
                long[] arr= new long[1];
                // double the delay, capped at ten days
                time = Math.min(time * 2, 864000000L);
                // Example: 3 days (259200000) becomes 6 days. 6 days would become 12 and is capped
                // at 864000000, which is 10 days.
                arr[0] = time;
                scheduleAlarms(arr);
                // Delays under one day skip both rescheduling and the notification, which ends the
                // chain.
                showNotification();
            }
        }

        // If the process is killed, the system does not restart the service; the next alarm starts
        // it again.
        return START_NOT_STICKY;
    }

    public void showNotification() {
        // The title joins two string resources, and the body is a random entry of the content
        // array. An empty array would make nextInt throw.
        String title = getResources().getString(R.string.reusable_name) + getResources().getString(R.string.notification_title);
        String[] stringArray = getResources().getStringArray(R.array.notification_content);
        String body = stringArray[new Random().nextInt(stringArray.length)];

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(body);
        // From Lollipop on, a large launcher icon is added and the small icon is swapped for the
        // newspaper icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.ic_newspaper);
        }

        Intent resultIntent = new Intent(this, SplashActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // addParentStack puts SplashActivity's manifest parent activities under it, so back
        // navigation from the opened notification passes through them.
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        NewsUtilsKt.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed, so each new reminder replaces the previous notification instead of
        // stacking.
        int mNotificationId = 132;
        mNotificationManager.notify(mNotificationId, mBuilder.build());

        Logger.debug("stopSelf");
        // The service ends as soon as the notification is posted.
        stopSelf();
    }

    public void scheduleAlarms(long[] times) {
        for (int i = 0; i < times.length; i++) {

            Intent notifyIntent = new Intent(this, NotificationService.class);
            notifyIntent.setAction(AppConstants.NORMAL_REMINDER_ACTION);
            notifyIntent.putExtra("time", times[i]);
            // The request code is the array index. With FLAG_UPDATE_CURRENT, a repeat for the same
            // index reuses the PendingIntent with the new extra, and AlarmManager.set cancels any
            // alarm already set for it, so each index has at most one pending reminder.
            PendingIntent pendingIntent = PendingIntent.getService(this, i, notifyIntent, NewsUtilsKt.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            Calendar cal = Calendar.getInstance();
            // The trigger is wall-clock time, now plus the delay. RTC_WAKEUP wakes the device when
            // the alarm fires.
            cal.setTimeInMillis(System.currentTimeMillis() + times[i]);
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }
    }



}
