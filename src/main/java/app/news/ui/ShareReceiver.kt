/*
 * Records share events in Firebase Analytics from broadcasts that carry the component the user
 * chose to share with. Two actions are handled: one for newspaper articles with a title plus
 * newspaper and category ids, and one for in-app news with an integer id. Each logs a SHARE event
 * whose method is the chosen app's package name. Intents with another action, or with no extras,
 * produce no event.
 */
package app.news.ui

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import app.util.AnalyticsParam
import logging.Logger

class ShareReceiver(private val firebaseAnalytics: FirebaseAnalytics) : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, intent: Intent) {
        Logger.log("onReceive intent: $intent ${intent.action} ${intent.extras}")
        if (intent.action == "ff.gg.hong.kong.newspaper.share.news") {
            val extras = intent.extras
            if (extras != null) {
                // Logs every extra before the named fields are read.
                for (key in extras.keySet()) {
                    Logger.log("$key: ${extras.get(key)}")
                }

                // EXTRA_CHOSEN_COMPONENT is read only from API 22 up; below that the method value
                // is null.
                val chosenComponent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) extras.getParcelable<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT) else null
                // A missing string extra comes back null and is stored as null in the event
                // bundle.
                val newsTitle = extras.getString("news title")
                val newspaperId = extras.getString("newspaper id")
                val newspaperCategoryId = extras.getString("newspaper category id")

                Logger.log("Share News: chosenComponent: ${chosenComponent?.packageName} newsTitle: $newsTitle newspaperId: $newspaperId, newspaperCategoryId: $newspaperCategoryId")

                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, Bundle().apply {
                    putString(FirebaseAnalytics.Param.METHOD, chosenComponent?.packageName)
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "news")
                    putString(AnalyticsParam.NEWSPAPER_ID.value, newspaperId)
                    putString(AnalyticsParam.ITEM_NEWSPAPER_CATEGORY_ID.value, newspaperCategoryId)
                    putString(AnalyticsParam.NEWS_TITLE.value, newsTitle)
                })
            }
        } else if (intent.action == "ff.gg.hong.kong.newspaper.share.ffnews") {
            val extras = intent.extras
            if (extras != null) {
                val chosenComponent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) extras.getParcelable<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT) else null
                // getInt returns 0 when the key is missing, so an absent id is logged as item 0.
                val newsId = extras.getInt("news id")
                Logger.log("Share FF News chosenComponent: ${chosenComponent?.packageName} news id: $newsId")

                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, Bundle().apply {
                    putString(FirebaseAnalytics.Param.METHOD, chosenComponent?.packageName)
                    putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ffNews")
                    putInt(FirebaseAnalytics.Param.ITEM_ID, newsId)
                })
            }
        }
    }
}
