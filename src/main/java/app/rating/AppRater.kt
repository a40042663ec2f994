/*
 * Decides when to ask the user to rate the app and shows that request. onAppLaunch counts launches
 * and records the first launch time in the "apprater2" preferences. It opens the dialog once there
 * have been at least two launches and a day has passed since the first, unless the dontshowagain
 * flag is set. Either dialog button sets that flag through the editor passed in. shouldShowRate
 * checks the same two thresholds without writing anything or reading the flag.
 */
package app.rating

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import logging.Logger
import com.afollestad.materialdialogs.MaterialDialog
import ff.gg.hong.kong.news.newspaper.R

object AppRater {
    /**
     * Both fields are overwritten from string resources on each onAppLaunch. appId forms the
     * market link, so calling showRateDialog before onAppLaunch uses the default.
     */
    private var appName = "香港新聞 Compact"
    private var appId = "null"

    /**
     * Checks if conditions are met to show the rate dialog.
     *
     * @param mContext Context for the rate dialog to be shown in
     */
    @JvmStatic
    fun onAppLaunch(mContext: Context) {
        Logger.log("app launched")
        appName = mContext.resources.getString(R.string.app_name)
        appId = mContext.resources.getString(R.string.application_id)

        val prefs = getPreferences(mContext)

        // if disable don't show
        if (prefs.getBoolean("dontshowagain", false)) {
            return
        }

        val editor = prefs.edit()

        // Increment launch counter
        val launchCount = prefs.getLong("launch_count", 0) + 1
        editor.putLong("launch_count", launchCount)

        // Get date of first launch
        var dateFirstLaunch = prefs.getLong("date_firstlaunch", 0)
        // Zero means no first launch was recorded yet, so the current time is stored once and kept
        // on later launches.
        if (dateFirstLaunch == 0L) {
            dateFirstLaunch = System.currentTimeMillis()
            editor.putLong("date_firstlaunch", dateFirstLaunch)
        }

        // Wait at least n days before opening
        if (launchCount >= 2 && System.currentTimeMillis() >=
            dateFirstLaunch + 86400000
        )
            // 86400000 ms is one day. For example, a second launch at first-launch time plus 25 h
            // gives launchCount 2 and shows the dialog, while the same launch at plus 23 h does
            // not.
            showRateDialog(mContext, editor)

        // This apply runs while the dialog is still open, so a button press commits the flag later
        // through the same editor.
        editor.apply()
    }

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("apprater2", 0)

    /**
     * Returns whether the criteria for showing the rate dialog are met.
     *
     * @param context Context used to read the rater preferences
     */
    @JvmStatic
    fun shouldShowRate(context: Context): Boolean {
        val prefs = context.getSharedPreferences("apprater2", 0)
        val dateFirstLaunch = prefs.getLong("date_firstlaunch", 0)
        // One is added here as in onAppLaunch, so a stored count of 1 already meets the two-launch
        // threshold. With nothing stored, dateFirstLaunch is 0 and the time check passes.
        val launchCount = prefs.getLong("launch_count", 0) + 1

        val enoughTimeAfterFirstLaunch =
            System.currentTimeMillis() >= dateFirstLaunch + 86400000
        val enoughLaunchCount = launchCount >= 2

        Logger.log("launchCount: $launchCount date_firstlaunch: $dateFirstLaunch enoughTimeAfterFirstLaunch: $enoughTimeAfterFirstLaunch enoughLaunchCount: $enoughLaunchCount")
        return enoughTimeAfterFirstLaunch && enoughLaunchCount
    }

    fun showRateDialog(context: Context, editor: SharedPreferences.Editor?) {
        Logger.log("showRateDialogV2")
        MaterialDialog(context)
            .cancelable(false)
            .title(R.string.we_need_your_support_for_development)
            .message(text = context.getString(
                R.string.if_you_enjoy,
                context.getString(R.string.app_name)
            ))
            .positiveButton(R.string.rate_app) {
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appId")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    Logger.log("no activity to open market link")
                }
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true)
                    editor.commit()
                }
            }

            .negativeButton(R.string.later) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true)
                    editor.commit()
                }
                it.dismiss()
            }

            .show()
    }
}
