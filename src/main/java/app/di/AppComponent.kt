/*
 * Declares the root Dagger graph from nine modules; bindings marked @Singleton are created once
 * per component instance. The val getters hand shared services to code that cannot use field
 * injection. The inject methods fill the @Inject members of the given activity or fragment. The
 * two create methods build child injectors that inherit every binding here, plus the bindings of
 * the module passed in.
 */
package app.di

import app.admin.AdminConfigFragment
import app.bratelin.ConnectionHolder
import app.db.NewsRepository
import app.home.adapter.HomeFragment
import app.ralbenix.RalbeNixHomeFragment
import app.ralbenix.repo.RalbeNixRepo
import app.news.api.NewsApiResultService
import app.news.usecase.SendRalbeNixEventUseCase
import app.news.usecase.ShareNewsUseCase
import app.newsrecord.NewsRecordFragmentInjector
import app.newsrecord.NewsRecordModule
import app.session.SessionManager
import app.util.PreferenceStore
import app.videofeed.VideoFeedFragment
import app.youtube.YoutubeVideoFragment
import ads.AppLovinAdListener
import binding.NewsFeedFragment2
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Component
import ff.gg.news.MyPreferenceActivity
import ff.gg.news.features.ad.AppOpenAdManager
import ff.gg.news.features.ffrecords.FFNewsRecordFeedActivity
import ff.gg.news.features.major.MajorActivity
import ff.gg.news.features.newscontent.NewsContentActivity
import ff.gg.news.features.records.NewsRecordFeedActivity
import ff.gg.news.oldfeatures.auth.FirstTimeActivity
import ff.gg.news.oldfeatures.splash.SplashActivity
import javax.inject.Singleton
import ralbenix.detail.RalbeNixDetailFragment
import navigation.ActivityLauncher
import news.order.NewspaperOrderPrefFragment

@Singleton
@Component(modules = [
    AppModule::class,
    DatabaseModule::class,
    NetworkModule::class,
    AdModule::class,
    GsonModule::class,
    LocationModule::class,
    AnalyticsModule::class,
    NewsUnitRepositoryModule::class,
    PreferencesModule::class
])
interface AppComponent {

    val shareNewsUseCase: ShareNewsUseCase
    /**
     * Resolved through AppModule to one DbCachedRepo shared across the component.
     */
    val ralbeNixRepository: RalbeNixRepo
    val preferenceStore: PreferenceStore
    val adRepository: AppLovinAdListener
    val firebaseAnalytics: FirebaseAnalytics
    val sendRalbeNixEventUseCase: SendRalbeNixEventUseCase

    /**
     * Unqualified, so this is the NewsApiClient binding from AppModule; the fallback and cached
     * variants are not exposed here.
     */
    val newsApiResultService: NewsApiResultService

    val activityLauncher: ActivityLauncher

    val sessionManager: SessionManager
    val appOpenAdManager: AppOpenAdManager
    /**
     * Bound by NewsUnitRepositoryModule to a single SqliteNewsRepository.
     */
    val newsUnitRepository: NewsRepository

    fun injectSplash(splashActivity: SplashActivity)

    fun injectFFNewsRecordFeed(ffNewsRecordFeedActivity: FFNewsRecordFeedActivity)

    fun injectMajor(majorActivity: MajorActivity)

    fun injectFirstTime(firstTimeActivity: FirstTimeActivity)

    fun injectPreferences(myPreferenceActivity: MyPreferenceActivity)

    fun injectNewsContentActivity(newsContentActivity: NewsContentActivity)

    fun injectNewsRecordFeed(newsRecordFeedActivity: NewsRecordFeedActivity)

    fun injectNewsFeed2(target: NewsFeedFragment2)

    fun injectYoutubeVideo(target: YoutubeVideoFragment)

    fun injectHome(target: HomeFragment)

    /**
     * Called with an ActivityModule for one activity, this gives an injector that can supply that
     * activity as Activity or FragmentActivity.
     */
    fun createUiInjector(activityModule: ActivityModule): UiInjector

    /**
     * Same pattern: the given NewsRecordModule instance adds bindings on top of this component's.
     */
    fun createNewsRecordFragmentInjector(newsRecordFragmentModule: NewsRecordModule): NewsRecordFragmentInjector

    fun injectRalbeNixDetail(target: RalbeNixDetailFragment)

    fun injectRalbeNixHome(target: RalbeNixHomeFragment)

    fun injectNewspaperOrderPref(target: NewspaperOrderPrefFragment)

    fun injectVideoFeed(target: VideoFeedFragment)

    fun injectConnectionHolder(target: ConnectionHolder)

    fun injectAdminConfig(target: AdminConfigFragment)
}
