/*
 * Starts the app's screens and the system settings page from a caller's Context. Most methods ask
 * the target activity's static factory for an Intent, OR the caller's flag into it with addFlags,
 * and call startActivity; openRalbeNixDetailForResult needs an Activity and uses
 * startActivityForResult instead. The injected SessionManager is used only by openSplash, when
 * logging out. Paired methods for news content and news feeds accept either the FF model types or
 * the logic types and send them to separate factories on the same activity.
 */
package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import ff.gg.news.ImageViewActivity
import ff.gg.news.MyPreferenceActivity
import ff.gg.news.VideoViewActivity
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.FFNewspaperCategory
import ff.gg.news.features.admin.AdminConfigActivity
import ff.gg.news.features.ffrecords.FFNewsRecordFeedActivity
import ff.gg.news.features.major.MajorActivity
import ff.gg.news.features.ralbenix.detail.RalbeNixDetailActivity
import ff.gg.news.features.marksixv2feed.RalbeNixFeedActivity
import ff.gg.news.features.newscontent.NewsContentActivity
import ff.gg.news.features.newsfeed.NewsFeedActivity
import ff.gg.news.features.records.NewsRecordFeedActivity
import ff.gg.news.features.youtubevideo.YoutubeVideoActivity
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import ff.gg.news.oldfeatures.auth.FirstTimeActivity
import ff.gg.news.oldfeatures.splash.SplashActivity

import app.session.SessionManager

import binding.FFNewsRecordMode

import news.records.NewsRecordMode

/**
 * Holds no state besides the session manager, so one instance can serve any number of launches.
 */
class ActivityLauncher(private val authenticator: SessionManager) {

    fun openAppSettings(context: Context) {
        // Opens the system's application details page for the package name written into the URI,
        // not one read from the context.
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", "ff.gg.hong.kong.news.newspaper", null)
        intent.data = uri
        context.startActivity(intent)
    }

    /**
     * The default flag of 0 leaves the intent's flags unchanged, because addFlags ORs the value
     * in.
     */
    fun openPreferences(context: Context, flag: Int = 0) {
        val intent = Intent(context, MyPreferenceActivity::class.java)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    fun openSplash(context: Context, isLogout: Boolean, flag: Int) {
        // Logout runs before the splash intent is built and started, so the session is already
        // cleared when the splash screen launches. Unlike the other methods, flag has no default
        // here.
        if (isLogout) {
            authenticator.logout()
        }
        val intent = SplashActivity.newIntent(context)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    fun openVideo(context: Context, videoUrl: String, flag: Int = 0) {
        val intent = VideoViewActivity.newIntent(context, videoUrl)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    fun openYoutubeVideo(context: Context, youtubeVideoId: String, flag: Int = 0) {
        val intent = YoutubeVideoActivity.newIntent(context, youtubeVideoId)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    fun openAdminConfig(context: Context, flag: Int = 0) {
        val intent = AdminConfigActivity.newIntent(context)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    fun openRecordFeed(context: Context, mode: FFNewsRecordMode, flag: Int = 0) {
        val intent = FFNewsRecordFeedActivity.newIntent(context, mode)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    /**
     * One Tap login stays enabled unless the caller passes false; the choice is carried inside the
     * intent that createIntent builds.
     */
    fun openFirstTime(context: Context, isEnableGoogleOneTapLogin: Boolean = true, flag: Int = 0) {
        val intent = FirstTimeActivity.createIntent(context, isEnableGoogleOneTapLogin)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    fun openImageViewer(
        context: Context,
        imageLinks: List<String>,
        firstLink: String,
        flag: Int = 0
    ) {
        val intent = ImageViewActivity.newIntent(context, imageLinks, firstLink)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    fun openMajor(context: Context, flag: Int = 0) {
        val intent = MajorActivity.createIntent(context)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    fun openRalbeNixDetail(context: Context, ralbeNixId: String, flag: Int = 0) {
        val intent = RalbeNixDetailActivity.newIntent(context, ralbeNixId)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    /**
     * Takes an Activity because only an Activity has startActivityForResult; the result comes back
     * to that activity's onActivityResult with the given requestCode.
     */
    fun openRalbeNixDetailForResult(context: Activity, requestCode: Int, ralbeNixId: String, flag: Int = 0) {
        val intent = RalbeNixDetailActivity.newIntent(context, ralbeNixId)
        intent.addFlags(flag)
        context.startActivityForResult(intent, requestCode)
    }

    fun openRalbeNixFeed(context: Context, isOpenHistory: Boolean = false, flag: Int = 0) {
        val intent = RalbeNixFeedActivity.newIntent(context, isOpenHistory)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    /**
     * The signature allows newspaperID and newspaperCategory to be null; defaultIndex and
     * enableFeedImage go to createFfIntent unchanged.
     */
    fun openNewsContent(
        context: Context,
        newspaperID: String?,
        newspaperCategory: FFNewspaperCategory?,
        newsUnits: List<FFNewsUnit>,
        defaultIndex: Int = 0,
        enableFeedImage: Boolean = true,
        flag: Int = 0
    ) {
        val intent =
            NewsContentActivity.createFfIntent(context, newspaperID, newspaperCategory, newsUnits, defaultIndex, enableFeedImage)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    /**
     * Counterpart of openNewsContent for the logic-layer NewsUnit and NewspaperCategory types,
     * sent to createOriginalIntent, which takes no feed-image switch.
     */
    fun openNewsContentByNewsUnits(
        context: Context,
        newspaperID: String?,
        newspaperCategory: NewspaperCategory?,
        newsUnits: List<NewsUnit>,
        defaultIndex: Int = 0,
        flag: Int = 0
    ) {
        val intent =
            NewsContentActivity.createOriginalIntent(context, newspaperID, newspaperCategory, newsUnits, defaultIndex)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    /**
     * A whole FFNewspaper goes through newFfIntent; openNewsFeedByIds covers callers that have
     * only an id and logic-layer categories.
     */
    fun openNewsFeed(
        context: Context,
        ffNewspaper: FFNewspaper,
        defaultPosition: Int,
        flag: Int = 0
    ) {
        val intent =
            NewsFeedActivity.newFfIntent(context, ffNewspaper, defaultPosition)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    fun openNewsFeedByIds(
        context: Context,
        newspaperId: String,
        newspaperCategories: List<NewspaperCategory>,
        defaultPosition: Int,
        flag: Int = 0
    ) {
        val intent =
            NewsFeedActivity.newOriginalIntent(context, newspaperId, newspaperCategories, defaultPosition)
        intent.addFlags(flag)
        context.startActivity(intent)
    }

    /**
     * Uses NewsRecordMode and NewsRecordFeedActivity, unlike openRecordFeed, which uses
     * FFNewsRecordMode and FFNewsRecordFeedActivity.
     */
    fun openNewsRecordFeed(
        context: Context,
        newsRecordMode: NewsRecordMode,
        flag: Int = 0
    ) {
        val intent = NewsRecordFeedActivity.newIntent(context, newsRecordMode)
        intent.addFlags(flag)
        context.startActivity(intent)
    }
}
