/*
 * Configures one feed source whose topic categories all share one endpoint pattern and are shown
 * with big images in block layout. Nothing is parsed here: both overrides hand the response to
 * AppleDailyNewspaper, so this source follows whatever that parser does. Everything else is set in
 * the apply block on the newly built anonymous FeedConfig: name and logo resources, base URL,
 * language, the category list and an integrity setting. The categories read feedId from that same
 * instance, so they must be built inside apply, after the object exists.
 */
package app.feeds

import app.language.LocaleUtils
import app.parse.ParseFeedResponse
import app.parse.ParseNewsResponse
import app.parse.ParsingConfigPro
import app.parse.ParsingFeedConfig
import app.parse.RenderInstruction
import integrity.IntegrityConfig
import app.util.ListBuilder
import ff.gg.news.core.model.NewspaperPreference
import ff.gg.news.features.newsfeed.NewsFeedAdapter
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import newsfeed.FeedConfig

/**
 * A Kotlin object, so it is initialized once on first access and newspaper is a single shared
 * FeedConfig for the whole app.
 */
object AppleDailySpecialTopicsNewspaper {

    /**
     * Anonymous FeedConfig subclass; the title string and RenderInstruction.BLOCK go to the
     * superclass constructor, and apply below runs on this exact instance before it is assigned to
     * newspaper.
     */
    val newspaper = object : FeedConfig("Apple Daily Special Topics", RenderInstruction.BLOCK) {
        // Stores the enum ordinal of BIG_IMAGE, so reordering FeedDisplayMode's constants would
        // change which mode this preference selects.
        override fun getPreference(): NewspaperPreference = NewspaperPreference(NewsFeedAdapter.FeedDisplayMode.BIG_IMAGE.ordinal)

        override fun parseFeed(responseText: String, parsingFeedConfig: ParsingFeedConfig): ParseFeedResponse {
            // Delegates wholesale with the caller's config; any change to
            // AppleDailyNewspaper.parseFeed changes this feed too, and nothing here post-processes
            // the result.
            return AppleDailyNewspaper.parseFeed(responseText, parsingFeedConfig)
        }

        override fun parseFeedUnit(
            responseText: String,
            newsUnit: NewsUnit,
            parsingConfig: ParsingConfigPro
        ): ParseNewsResponse {
            // Passes this FeedConfig, not the main paper's, so the shared article parser gets the
            // special-topics source as the feed the unit belongs to.
            return AppleDailyNewspaper.parseArticle(responseText, newsUnit, this, parsingConfig)
        }
    }.apply {
        // R is referenced by its full package because this file does not import it, unlike the
        // video feed below.
        nameId = ff.gg.hong.kong.news.newspaper.R.string.apple_daily_special_topics
        // The category URLs below are absolute and point at a different host from this base URL.
        baseUrl = "http://nxapi.appledaily.com.hk/"
        drawableId = ff.gg.hong.kong.news.newspaper.R.drawable.appledaily_logo
        // A separate setting from the BIG_IMAGE preference returned by getPreference, so changing
        // the display style means touching both.
        setUseBigImageInListView(true)
        addLanguageReps(LocaleUtils.LanguageOption.chinese)
        // Each NewspaperCategory gets a request URL, two name strings and feedId. The URLs are
        // identical except for the numeric id in the path, with paging fixed at Start=0 and
        // Offset=20, so adding a topic means copying an entry and changing that id and the two
        // names. Every entry passes the same feedId, read from this FeedConfig inside apply.
        newspaperCategories = ListBuilder.of(
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110009?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "Gadget", "gadget", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110010?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "親子", "parent_child", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110013?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "識煮識食", "good_at_cook_and_eat", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110015?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "扮靚", "dress_up", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110014?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "修身", "fitness", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110016?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "男女", "boy_girl", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110055?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "校園", "school", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110017?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "汽車", "car", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110019?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "\u6435\u6a13", "find_house", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110036?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "Fintech", "fintech", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110037?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "退休保險", "retirement_insurance", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110022?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "職場創業", "startup", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110023?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "食買玩著數", "eat_buy_play_jetso", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110024?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "政治", "politics", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110025?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "韓流", "korean wave", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110026?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "睇劇煲劇", "tv drama", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110018?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "家居", "home", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110027?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "電競動漫", "esport_aime", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110028?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "跑步行山", "running_trail", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110029?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "\u9999\u6e2f\u52c1\u63ea", "hong_kong_greatness", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110030?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "足球", "football", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110031?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "寵物", "pet", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110032?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "綠色", "green", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110033?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "奇聞", "anecdote", feedId),
            NewspaperCategory("http://mlprd.api.appledaily.com.hk/ANDROID/v2/1/newsCategory/110056?CC=HK&S=&ABT=T01A%3D%7CUX_WHEEL%3DL%7CUX_MAR%3D1%7CCRG%3DO&Platform=ANDROID&D=&Start=0&FromD=&Build=5110&FromS=&FromCC=HK&Lang=zh_TW&Offset=20",
                "文化藝術", "culture and art", feedId)
        )
        // Builds a fresh IntegrityConfig with the in-feed image count set to 1, unlike the video
        // feed, which turns integrity checking off.
        integrityConfiguration = IntegrityConfig().setNumberOfImageFetchedInFeed(1)
    }
}
