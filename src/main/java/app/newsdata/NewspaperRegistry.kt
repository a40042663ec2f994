package app.newsdata

import android.content.Context
import android.provider.Settings
import app.feeds.AppleDailyNewspaper
import app.feeds.AppleDailySpecialTopicsNewspaper
import app.feeds.AppleDailyVideoNewspaper
import app.feeds.BastillePostNewsSource
import app.feeds.BbcNewsSource
import app.feeds.ChinaDailyNewsSource
import app.feeds.CnbcNewsSource
import app.feeds.HkEconomicTimesNewspaper
import app.feeds.HkejNewspaper
import app.feeds.HongKongFreePressNewspaper
import app.feeds.InMediaHkNewspaper
import app.feeds.LocalPressNewspaper
import app.feeds.NowNewsSource
import app.feeds.OrientalDailySource
import app.feeds.Post852Newspaper
import app.feeds.RthkSource
import app.feeds.ScmpSource
import app.feeds.SingTaoFeed
import app.feeds.SkyPostFeed
import app.feeds.TakungPaoFeed
import app.feeds.TheHouseNewsBloggerFeed
import app.feeds.TruthMediaNewspaper
import app.feeds.engadgetChineseSource
import app.feeds.headlineDailySource
import app.feeds.hkCommercialDailySource
import app.feeds.metroDaily
import app.feeds.mingPao
import newsfeed.FeedConfig

/**
 * Every news source of the app by its feed id, in the default newspaper order (that of home's
 * lists, AppConfig). init must run (once, from the application) before the sources are read.
 */
class NewspaperRegistry private constructor() {

    val newspapers = LinkedHashMap<String, FeedConfig>()

    val allNewspaperList: List<FeedConfig>
        get() = newspapers.values.toList()

    /**
     * Reads the device id first, since some sources put it in their category URLs when they are
     * built, then builds the sources and starts each one's initiation and title.
     */
    fun init(context: Context) {
        if (newspapers.isNotEmpty()) return
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        listOf(
            AppleDailyNewspaper.appleDailyNewspaper, mingPao, OrientalDailySource.newspaper, headlineDailySource,
            SingTaoFeed.feed, SkyPostFeed.feed, metroDaily, HkEconomicTimesNewspaper.source, HkejNewspaper.source,
            hkCommercialDailySource, TakungPaoFeed.feed, ChinaDailyNewsSource.source, BastillePostNewsSource.source,
            NowNewsSource.newspaper, RthkSource.rthkSource, InMediaHkNewspaper.source, LocalPressNewspaper.source,
            Post852Newspaper.newspaper, TheHouseNewsBloggerFeed.feed, HongKongFreePressNewspaper.source,
            TruthMediaNewspaper.truthMediaNewspaper, AppleDailySpecialTopicsNewspaper.newspaper,
            AppleDailyVideoNewspaper.newspaper, ScmpSource.scmpSource, BbcNewsSource.source, CnbcNewsSource.source,
            engadgetChineseSource
        ).forEach { newspapers[it.feedId] = it.initialize(context, false) }
    }

    companion object {
        private val instance = NewspaperRegistry()

        /** The id some sources send with their requests; set by init. */
        @JvmStatic
        var deviceId: String = ""
            private set

        @JvmStatic
        fun getInstance(): NewspaperRegistry = instance
    }
}
