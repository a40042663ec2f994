package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.mopub.mobileads.MoPubView;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import ff.gg.news.MyPreferenceActivity;
import ff.gg.news.MyPreferenceActivity_MembersInjector;
import ff.gg.news.core.remoteconfig.RemoteConfigActionManager;
import ff.gg.news.core.remoteconfig.RemoteConfigActionManager_Factory;
import ff.gg.news.core.room.FFNewsDatabase;
import ff.gg.news.features.ad.AppOpenAdManager;
import ff.gg.news.features.ffrecords.FFNewsRecordFeedActivity;
import ff.gg.news.features.major.MajorActivity;
import ff.gg.news.features.newscontent.NewsContentActivity;
import ff.gg.news.features.newscontent.NewsContentFragment;
import ff.gg.news.features.newsfeed.NewsFeedActivity;
import ff.gg.news.features.newsfeed.NewsFeedFragment;
import ff.gg.news.features.records.NewsRecordFeedActivity;
import ff.gg.news.oldfeatures.auth.FirstTimeActivity;
import ff.gg.news.oldfeatures.splash.SplashActivity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import javax.inject.Provider;

import app.about.AboutFragment;
import app.ads.AdTracker;
import app.alerts.AlertsViewModel;
import app.alerts.AlertsViewModel_Factory;
import app.analytics.AnalyticsManager;
import app.analytics.AnalyticsManager_Factory;
import app.analytics.UserProperties;
import app.analytics.UserProperties_Factory;
import app.appopen.AppOpenAdManager_Factory;
import app.auth.FirstTimeActivity_MembersInjector;
import app.base.BaseActivity_MembersInjector;
import app.base.BaseFragment_MembersInjector;
import app.activity.NetworkChecker;
import app.base.NetworkChecker_Factory;
import app.categories.CategoriesViewModel;
import app.categories.CategoriesViewModel_Factory;
import app.channels.ChannelPageFragment;
import app.channels.ChannelPageFragment_MembersInjector;
import app.channels.ChannelsAdAdapter;
import app.channels.ChannelsBannerAdapter;
import app.channels.ChannelsFragment;
import app.channels.ChannelsFragment_MembersInjector;
import app.channels.ChannelsPagerAdapter;
import app.channels.ChannelsViewModel;
import app.channels.ChannelsViewModel_Factory;
import app.collection.CollectionViewModel;
import app.collection.CollectionViewModel_Factory;
import app.dashboard.DashboardViewModel;
import app.dashboard.DashboardViewModel_Factory;
import app.data.RecordRepository;
import app.data.RecordRepository_Impl_Factory;
import app.detail.DetailAdapter;
import app.detail.DetailFragment;
import app.detail.DetailFragment_MembersInjector;
import app.detailscope.DetailComponent;
import app.detailscope.DetailModule;
import app.detailscope.DetailModule_ProvideIdFactory;
import app.detailscope.DetailModule_ProvideTypeFactory;
import app.ffrecords.FFNewsRecordFeedActivity_MembersInjector;
import app.ffrecords.FFRecordAdapter;
import app.ffrecords.FFRecordFragment;
import app.ffrecords.FFRecordFragment_MembersInjector;
import app.ffrecords.FFRecordViewModel;
import app.ffrecords.FFRecordViewModel_Factory;
import app.help.HelpFragment;
import app.history.HistoryFragment;
import app.history.HistoryFragment_MembersInjector;
import app.history.HistoryViewModel;
import app.history.HistoryViewModel_Factory;
import app.home.HomeViewModel;
import app.home.HomeViewModel_Factory;
import app.latest.LatestViewModel;
import app.latest.LatestViewModel_Factory;
import app.list.ItemListAdapter;
import app.list.ItemListFragment;
import app.list.ItemListFragment_MembersInjector;
import app.loader.ItemLoader;
import app.major.MajorActivity_MembersInjector;
import app.major.MajorAdapter;
import app.major.MajorFragment;
import app.major.MajorFragment_MembersInjector;
import app.network.HeaderInterceptor;
import app.network.HeaderInterceptor_Factory;
import app.news.usecase.AccountFormUseCase_Factory;
import app.news.usecase.AccountLinkUseCase;
import app.news.usecase.AccountLinkUseCase_Factory;
import app.news.usecase.AccountUseCase;
import app.news.usecase.AccountUseCase_Factory;
import app.news.usecase.AlertsUseCase;
import app.news.usecase.AlertsUseCase_Factory;
import app.news.usecase.CachedFeedUseCase;
import app.news.usecase.CachedFeedUseCase_Factory;
import app.news.usecase.CachedTopicsUseCase;
import app.news.usecase.CachedTopicsUseCase_Factory;
import app.news.usecase.CategoriesUseCase;
import app.news.usecase.CategoriesUseCase_Factory;
import app.news.usecase.CategoryItemsUseCase;
import app.news.usecase.CategoryItemsUseCase_Factory;
import app.news.usecase.CategoryListUseCase;
import app.news.usecase.CategoryListUseCase_Factory;
import app.news.usecase.ChannelsUseCase;
import app.news.usecase.ChannelsUseCase_Factory;
import app.news.usecase.CollectionItemsUseCase;
import app.news.usecase.CollectionItemsUseCase_Factory;
import app.news.usecase.CollectionStateUseCase;
import app.news.usecase.CollectionStateUseCase_Factory;
import app.news.usecase.CollectionUseCase;
import app.news.usecase.CollectionUseCase_Factory;
import app.news.usecase.DashboardCacheUseCase;
import app.news.usecase.DashboardCacheUseCase_Factory;
import app.news.usecase.DashboardFeedUseCase;
import app.news.usecase.DashboardFeedUseCase_Factory;
import app.news.usecase.DashboardItemsUseCase;
import app.news.usecase.DashboardItemsUseCase_Factory;
import app.news.usecase.DashboardStatsUseCase;
import app.news.usecase.DashboardStatsUseCase_Factory;
import app.news.usecase.DashboardSyncUseCase;
import app.news.usecase.DashboardSyncUseCase_Factory;
import app.news.usecase.DashboardUseCase;
import app.news.usecase.DashboardUseCase_Factory;
import app.news.usecase.ItemsUseCase;
import app.news.usecase.LatestNewsUseCase;
import app.news.usecase.LatestNewsUseCase_Factory;
import app.news.usecase.NewsFeedFilterUseCase_Factory;
import app.news.usecase.NewsFeedUseCase;
import app.news.usecase.NewsFeedUseCase_Factory;
import app.news.usecase.OverviewUseCase;
import app.news.usecase.OverviewUseCase_Factory;
import app.news.usecase.RecordUseCase;
import app.news.usecase.ResourceUseCase;
import app.news.usecase.ResourceUseCase_Factory;
import app.news.usecase.ServiceUseCase;
import app.news.usecase.SetupDefaultsUseCase_Factory;
import app.news.usecase.SetupOptionsUseCase;
import app.news.usecase.SetupOptionsUseCase_Factory;
import app.news.usecase.SetupPreferencesUseCase;
import app.news.usecase.SetupPreferencesUseCase_Factory;
import app.news.usecase.SetupSourcesUseCase;
import app.news.usecase.SetupSourcesUseCase_Factory;
import app.news.usecase.SetupStateUseCase;
import app.news.usecase.SetupStateUseCase_Factory;
import app.news.usecase.SetupTopicsUseCase;
import app.news.usecase.SetupTopicsUseCase_Factory;
import app.news.usecase.SetupUseCase;
import app.news.usecase.SetupUseCase_Factory;
import app.news.usecase.TopicsUseCase;
import app.news.usecase.TopicsUseCase_Factory;
import app.news.usecase.TrendingNewsUseCase;
import app.news.usecase.TrendingNewsUseCase_Factory;
import app.news.usecase.TrendingUseCase;
import app.news.usecase.TrendingUseCase_Factory;
import app.newscontent.NewsContentActivity_MembersInjector;
import app.newscontent.NewsContentAdapter;
import app.newscontent.NewsContentFragment_MembersInjector;
import app.newscontent.NewsContentLogger;
import app.newsfeed.NewsFeedActivity_MembersInjector;
import app.newsfeed.NewsFeedAdapter;
import app.newsfeed.NewsFeedBannerAdapter;
import app.newsfeed.NewsFeedFragment_MembersInjector;
import app.newsfeed.NewsFeedPageViewModel;
import app.newsfeed.NewsFeedPageViewModel_Factory;
import app.newsfeed.NewsFeedPagerAdapter;
import app.newsfeed.NewsFeedViewModel;
import app.newsfeed.NewsFeedViewModel_Factory;
import app.overview.OverviewViewModel;
import app.overview.OverviewViewModel_Factory;
import app.presenter.DetailPresenter;
import app.records.RecordAdapter;
import app.records.RecordDao;
import app.records.RecordsFragment;
import app.records.RecordsFragment_MembersInjector;
import binding.RecordsViewModel;
import app.records.RecordsViewModel_Factory;
import app.repository.CachingNewsRepository;
import app.repository.CachingNewsRepository_Factory;
import app.repository.LocalNewsRepository;
import app.repository.LocalNewsRepository_Factory;
import app.repository.NewsRemoteDataSource;
import app.repository.NewsRemoteDataSource_Factory;
import app.db.NewsRepository;
import app.repository.RemoteNewsRepository;
import app.repository.RemoteNewsRepository_Factory;
import app.resources.AndroidResourceProvider;
import app.resources.AndroidResourceProvider_Factory;
import app.resources.ResourceProvider;
import app.saved.SavedAdapter;
import app.saved.SavedFragment;
import app.saved.SavedFragment_MembersInjector;
import app.saved.SavedViewModel;
import app.saved.SavedViewModel_Factory;
import app.settings.AppSettings;
import app.settings.AppSettings_Factory;
import app.setup.SetupAccountViewModel;
import app.setup.SetupAccountViewModel_Factory;
import app.setup.SetupViewModel;
import app.setup.SetupViewModel_Factory;
import app.source.SourceViewModel;
import app.source.SourceViewModel_Factory;
import app.splash.SplashActivity_MembersInjector;
import app.topics.TopicsViewModel;
import app.topics.TopicsViewModel_Factory;
import app.tracking.EventTracker;
import app.tracking.EventTracker_Factory;
import app.trending.TrendingViewModel;
import app.trending.TrendingViewModel_Factory;
import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelFactory_Factory;

/**
 * Application-level component. A provider wrapped in DoubleCheck creates its object lazily on
 * first get() and returns that same instance afterwards, once per component. Every other provider,
 * and every private builder method here, creates a new object on each call. Subcomponents reach
 * back into this instance for shared objects.
 */
public final class AppComponentImpl implements AppComponent {
    private Provider<HistoryViewModel> historyViewModelProvider;
    private Provider<ChannelsViewModel> channelsViewModelProvider;
    private Provider<AndroidResourceProvider> androidResourceProviderProvider;
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    private Provider<ResourceProvider> resourceProviderProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    private Provider<ResourceUseCase> resourceUseCaseProvider;
    private Provider<AppOpenAdManager> appOpenAdManagerProvider;
    private Provider<OverviewViewModel> overviewViewModelProvider;
    private Provider<CategoriesUseCase> categoriesUseCaseProvider;
    private Provider<CategoryListUseCase> categoryListUseCaseProvider;
    private Provider<CategoryItemsUseCase> categoryItemsUseCaseProvider;
    private Provider<CategoriesViewModel> categoriesViewModelProvider;
    private Provider<DashboardUseCase> dashboardUseCaseProvider;
    private Provider<DashboardFeedUseCase> dashboardFeedUseCaseProvider;
    private Provider<DashboardStatsUseCase> dashboardStatsUseCaseProvider;
    private Provider<LocalNewsRepository> localNewsRepositoryProvider;
    private Provider<NewsRepository> localRepositoryProvider;
    private Provider<DashboardSyncUseCase> dashboardSyncUseCaseProvider;
    private Provider<DashboardItemsUseCase> dashboardItemsUseCaseProvider;
    private Provider<CachingNewsRepository> cachingNewsRepositoryProvider;
    private Provider<NewsRepository> cachedRepositoryProvider;
    private Provider<DashboardCacheUseCase> dashboardCacheUseCaseProvider;
    private Provider<LatestNewsUseCase> latestNewsUseCaseProvider;
    private Provider<TrendingNewsUseCase> trendingNewsUseCaseProvider;
    private Provider<CachedFeedUseCase> cachedFeedUseCaseProvider;
    private Provider<CachedTopicsUseCase> cachedTopicsUseCaseProvider;
    private Provider<DashboardViewModel> dashboardViewModelProvider;
    private Provider<TopicsUseCase> topicsUseCaseProvider;
    private Provider<TopicsViewModel> topicsViewModelProvider;
    private Provider<SetupUseCase> setupUseCaseProvider;
    private Provider<RemoteConfigActionManager> remoteConfigActionManagerProvider;
    private Provider<SetupStateUseCase> setupStateUseCaseProvider;
    private Provider<SetupSourcesUseCase> setupSourcesUseCaseProvider;
    private Provider<SetupOptionsUseCase> setupOptionsUseCaseProvider;
    private Provider<Context> contextProvider;
    private Provider<SetupTopicsUseCase> setupTopicsUseCaseProvider;
    private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
    private Provider<SetupPreferencesUseCase> setupPreferencesUseCaseProvider;
    private Provider<AppSettings> appSettingsProvider;
    private Provider<SetupViewModel> setupViewModelProvider;
    private Provider<UserProperties> userPropertiesProvider;
    private Provider<AccountUseCase> accountUseCaseProvider;
    private Provider<NetworkChecker> networkCheckerProvider;
    private Provider<AccountLinkUseCase> accountLinkUseCaseProvider;
    private Provider<HeaderInterceptor> headerInterceptorProvider;
    private Provider<SetupAccountViewModel> setupAccountViewModelProvider;
    private Provider<TypeAdapter<BigDecimal>> bigDecimalAdapterProvider;
    private Provider<NewsFeedUseCase> newsFeedUseCaseProvider;
    private Provider<TypeAdapter<Date>> dateAdapterProvider;
    private Provider<NewsFeedViewModel> newsFeedViewModelProvider;
    private Provider<Gson> gsonProvider;
    private Provider<TrendingUseCase> trendingUseCaseProvider;
    private Provider<j9.l_2> apiClientProvider;
    private Provider<TrendingViewModel> trendingViewModelProvider;
    private Provider<NewsRemoteDataSource> newsRemoteDataSourceProvider;
    private Provider<CollectionUseCase> collectionUseCaseProvider;
    private Provider<RemoteNewsRepository> remoteNewsRepositoryProvider;
    private Provider<CollectionStateUseCase> collectionStateUseCaseProvider;
    private Provider<NewsRepository> newsRepositoryProvider;
    private Provider<CollectionItemsUseCase> collectionItemsUseCaseProvider;
    private Provider<OverviewUseCase> overviewUseCaseProvider;
    private Provider<CollectionViewModel> collectionViewModelProvider;
    private Provider<AnalyticsManager> analyticsManagerProvider;
    private Provider<SourceViewModel> sourceViewModelProvider;
    private Provider<EventTracker> eventTrackerProvider;
    private Provider<LatestViewModel> latestViewModelProvider;
    private Provider<FFNewsDatabase> databaseProvider;
    private Provider<NewsFeedPageViewModel> newsFeedPageViewModelProvider;
    private Provider<RecordDao> recordDaoProvider;
    private Provider<RecordsViewModel> recordsViewModelProvider;
    private Provider<RecordRepository.Impl> recordRepositoryImplProvider;
    private Provider<AlertsUseCase> alertsUseCaseProvider;
    private Provider<RecordRepository> recordRepositoryProvider;
    private Provider<AlertsViewModel> alertsViewModelProvider;
    private Provider<SavedViewModel> savedViewModelProvider;
    private Provider<ChannelsUseCase> channelsUseCaseProvider;
    /**
     * Passed to subcomponents so that they read this component's cached providers.
     */
    private final AppComponentImpl self = this;
    private final AdModule adModule;
    private final LocationModule locationModule;
    private final FirebaseModule firebaseModule;
    private final ServiceModule serviceModule;

    /**
     * Four modules are kept in fields because the per-call methods below use them after
     * construction. The other modules are only read during initialize().
     */
    private AppComponentImpl(AppModule appModule, GsonModule gsonModule, DatabaseModule databaseModule,
            NetworkModule networkModule, FirebaseModule firebaseModule, ServiceModule serviceModule,
            ResourceModule resourceModule, AdModule adModule, LocationModule locationModule) {
        this.adModule = adModule;
        this.locationModule = locationModule;
        this.firebaseModule = firebaseModule;
        this.serviceModule = serviceModule;
        initialize(appModule, gsonModule, databaseModule, networkModule, firebaseModule, serviceModule,
                resourceModule, adModule, locationModule);
    }

    /**
     * A new listener on each call. Every activity and adapter that takes one gets its own, all
     * built from the same FirebaseAnalytics source.
     */
    private MoPubView.BannerAdListener bannerAdListener() {
        return AdModule_ProvideBannerAdListenerFactory.provideBannerAdListener(adModule, firebaseAnalytics());
    }

    /**
     * A new adapter per injected fragment. The EventTracker inside it is the shared singleton.
     */
    private NewsContentAdapter newsContentAdapter() {
        return new NewsContentAdapter(eventTrackerProvider.get(), contextProvider.get(), bannerAdListener());
    }

    /**
     * A new banner adapter per ChannelsFragment, each with its own listener.
     */
    private ChannelsBannerAdapter channelsBannerAdapter() {
        return new ChannelsBannerAdapter(contextProvider.get(), bannerAdListener());
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A new adapter per injected FFRecordFragment.
     */
    private FFRecordAdapter ffRecordAdapter() {
        return new FFRecordAdapter(eventTrackerProvider.get());
    }

    /**
     * Asks LocationModule again on each call. Whether that returns a shared client is up to the
     * module.
     */
    private FusedLocationProviderClient fusedLocationProviderClient() {
        return LocationModule_ProvideFusedLocationProviderClientFactory.provideFusedLocationProviderClient(
                locationModule, contextProvider.get());
    }

    /**
     * Builds directly rather than through latestNewsUseCaseProvider. The dependencies are the
     * same, so the two must be kept in step.
     */
    private LatestNewsUseCase latestNewsUseCase() {
        return new LatestNewsUseCase(newsRepositoryProvider.get(), localRepositoryProvider.get());
    }

    /**
     * A new adapter per injected MajorFragment.
     */
    private MajorAdapter majorAdapter() {
        return new MajorAdapter(eventTrackerProvider.get(), firebaseAnalytics());
    }

    /**
     * Each factory captures the provider fields it is given at the moment of the call. So a
     * provider must be assigned before any later line passes it on. Moving a line above one of its
     * dependencies would capture null, and the failure would only show on the first get(). Nothing
     * is built here; objects are created the first time their provider is asked.
     */
    private void initialize(AppModule appModule, GsonModule gsonModule, DatabaseModule databaseModule,
            NetworkModule networkModule, FirebaseModule firebaseModule, ServiceModule serviceModule,
            ResourceModule resourceModule, AdModule adModule, LocationModule locationModule) {
        // Cached and assigned first because almost every later provider reads the context.
        contextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModule));
        // Not cached. Each get() asks FirebaseModule again, the same as firebaseAnalytics() does.
        firebaseAnalyticsProvider = FirebaseModule_ProvideFirebaseAnalyticsFactory.create(firebaseModule, contextProvider);
        appSettingsProvider = DoubleCheck.provider(AppSettings_Factory.create(contextProvider, firebaseAnalyticsProvider));
        userPropertiesProvider = DoubleCheck.provider(UserProperties_Factory.create(appSettingsProvider));
        networkCheckerProvider = DoubleCheck.provider(NetworkChecker_Factory.create(contextProvider));
        headerInterceptorProvider = DoubleCheck.provider(HeaderInterceptor_Factory.create(userPropertiesProvider));
        // The BigDecimal and Date adapters are cached singletons that are passed into the single
        // Gson instance below.
        bigDecimalAdapterProvider = DoubleCheck.provider(GsonModule_ProvideBigDecimalAdapterFactory.create(gsonModule));
        dateAdapterProvider = DoubleCheck.provider(GsonModule_ProvideDateAdapterFactory.create(gsonModule));
        gsonProvider = DoubleCheck.provider(
                GsonModule_ProvideGsonFactory.create(gsonModule, bigDecimalAdapterProvider, dateAdapterProvider));
        // Needs both the header interceptor and the Gson instance, so both must be assigned above.
        apiClientProvider = DoubleCheck.provider(
                NetworkModule_ProvideApiClientFactory.create(networkModule, headerInterceptorProvider, gsonProvider));
        newsRemoteDataSourceProvider = DoubleCheck.provider(NewsRemoteDataSource_Factory.create(apiClientProvider));
        // RemoteNewsRepository is unscoped, but it is only reached through newsRepositoryProvider
        // below. That provider caches its first result, so this path yields a single remote
        // repository per component.
        remoteNewsRepositoryProvider = RemoteNewsRepository_Factory.create(
                networkCheckerProvider, appSettingsProvider, newsRemoteDataSourceProvider);
        newsRepositoryProvider = DoubleCheck.provider(
                AppModule_ProvideNewsRepositoryFactory.create(appModule, remoteNewsRepositoryProvider));
        overviewUseCaseProvider = OverviewUseCase_Factory.create(newsRepositoryProvider);
        // AnalyticsManager depends on OverviewUseCase, which depends on newsRepositoryProvider.
        // The first get() of analyticsManagerProvider or eventTrackerProvider therefore builds the
        // whole network chain: interceptor, Gson, API client, data source and repository.
        analyticsManagerProvider = DoubleCheck.provider(AnalyticsManager_Factory.create(
                firebaseAnalyticsProvider, userPropertiesProvider, overviewUseCaseProvider, appSettingsProvider));
        eventTrackerProvider = DoubleCheck.provider(EventTracker_Factory.create(analyticsManagerProvider));
        // The database must be assigned before the DAO, which is taken from it.
        databaseProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabaseFactory.create(databaseModule, contextProvider));
        recordDaoProvider = DoubleCheck.provider(DatabaseModule_ProvideRecordDaoFactory.create(databaseModule, databaseProvider));
        // The Impl is unscoped, but only the cached recordRepositoryProvider below hands it out.
        // Every record screen therefore shares one repository.
        recordRepositoryImplProvider = RecordRepository_Impl_Factory.create(
                newsRemoteDataSourceProvider, recordDaoProvider, networkCheckerProvider, appSettingsProvider);
        recordRepositoryProvider = DoubleCheck.provider(
                AppModule_ProvideRecordRepositoryFactory.create(appModule, recordRepositoryImplProvider));
        savedViewModelProvider = SavedViewModel_Factory.create(recordRepositoryProvider);
        historyViewModelProvider = HistoryViewModel_Factory.create(recordRepositoryProvider);
        // AndroidResourceProvider itself is unscoped. The ResourceProvider built from it is
        // cached, so in practice only one is created.
        androidResourceProviderProvider = AndroidResourceProvider_Factory.create(contextProvider);
        resourceProviderProvider = DoubleCheck.provider(
                ResourceModule_ProvideResourceProviderFactory.create(resourceModule, androidResourceProviderProvider));
        resourceUseCaseProvider = ResourceUseCase_Factory.create(resourceProviderProvider);
        overviewViewModelProvider = OverviewViewModel_Factory.create(overviewUseCaseProvider, resourceUseCaseProvider);
        categoriesUseCaseProvider = CategoriesUseCase_Factory.create(newsRepositoryProvider);
        categoryListUseCaseProvider = CategoryListUseCase_Factory.create(newsRepositoryProvider);
        categoryItemsUseCaseProvider = CategoryItemsUseCase_Factory.create(newsRepositoryProvider);
        categoriesViewModelProvider = CategoriesViewModel_Factory.create(
                categoriesUseCaseProvider, categoryListUseCaseProvider, categoryItemsUseCaseProvider);
        dashboardUseCaseProvider = DashboardUseCase_Factory.create(newsRepositoryProvider);
        dashboardFeedUseCaseProvider = DashboardFeedUseCase_Factory.create(newsRepositoryProvider);
        dashboardStatsUseCaseProvider = DashboardStatsUseCase_Factory.create(newsRepositoryProvider);
        // LocalNewsRepository is unscoped, but it is used only through the cached
        // localRepositoryProvider below.
        localNewsRepositoryProvider = LocalNewsRepository_Factory.create(appSettingsProvider);
        localRepositoryProvider = DoubleCheck.provider(
                AppModule_ProvideLocalNewsRepositoryFactory.create(appModule, localNewsRepositoryProvider));
        // DashboardSyncUseCase is the first consumer that needs both the network-backed and the
        // local repository.
        dashboardSyncUseCaseProvider = DashboardSyncUseCase_Factory.create(newsRepositoryProvider, localRepositoryProvider);
        dashboardItemsUseCaseProvider = DashboardItemsUseCase_Factory.create(newsRepositoryProvider);
        // Combines the network-backed and local repositories, so it must follow both of them. The
        // cached wrapper keeps one instance.
        cachingNewsRepositoryProvider = CachingNewsRepository_Factory.create(newsRepositoryProvider, localRepositoryProvider);
        cachedRepositoryProvider = DoubleCheck.provider(
                AppModule_ProvideCachedNewsRepositoryFactory.create(appModule, cachingNewsRepositoryProvider));
        dashboardCacheUseCaseProvider = DashboardCacheUseCase_Factory.create(
                newsRepositoryProvider, cachedRepositoryProvider, appSettingsProvider);
        latestNewsUseCaseProvider = LatestNewsUseCase_Factory.create(newsRepositoryProvider, localRepositoryProvider);
        trendingNewsUseCaseProvider = TrendingNewsUseCase_Factory.create(newsRepositoryProvider, localRepositoryProvider);
        cachedFeedUseCaseProvider = CachedFeedUseCase_Factory.create(cachedRepositoryProvider, appSettingsProvider);
        cachedTopicsUseCaseProvider = CachedTopicsUseCase_Factory.create(cachedRepositoryProvider, appSettingsProvider);
        // The use cases passed here are unscoped, so each DashboardViewModel gets its own use-case
        // objects. The repositories and settings beneath them are shared singletons.
        dashboardViewModelProvider = DashboardViewModel_Factory.create(analyticsManagerProvider, dashboardUseCaseProvider,
                firebaseAnalyticsProvider, categoriesUseCaseProvider, dashboardFeedUseCaseProvider,
                dashboardStatsUseCaseProvider, dashboardSyncUseCaseProvider, dashboardItemsUseCaseProvider,
                dashboardCacheUseCaseProvider, latestNewsUseCaseProvider, trendingNewsUseCaseProvider,
                cachedFeedUseCaseProvider, cachedTopicsUseCaseProvider);
        topicsUseCaseProvider = TopicsUseCase_Factory.create(newsRepositoryProvider);
        topicsViewModelProvider = TopicsViewModel_Factory.create(topicsUseCaseProvider);
        setupUseCaseProvider = SetupUseCase_Factory.create(newsRepositoryProvider);
        // RemoteConfigActionManager is cached, so the activity and the fragment that inject it
        // share one instance.
        remoteConfigActionManagerProvider = DoubleCheck.provider(
                RemoteConfigActionManager_Factory.create(contextProvider, gsonProvider));
        setupStateUseCaseProvider = SetupStateUseCase_Factory.create(newsRepositoryProvider);
        setupSourcesUseCaseProvider = SetupSourcesUseCase_Factory.create(newsRepositoryProvider);
        setupOptionsUseCaseProvider = SetupOptionsUseCase_Factory.create(newsRepositoryProvider);
        setupTopicsUseCaseProvider = SetupTopicsUseCase_Factory.create(newsRepositoryProvider);
        setupPreferencesUseCaseProvider = SetupPreferencesUseCase_Factory.create(newsRepositoryProvider);
        // SetupDefaultsUseCase has no dependencies, so its factory is created inline. It produces
        // a new instance for each SetupViewModel.
        setupViewModelProvider = SetupViewModel_Factory.create(analyticsManagerProvider, setupUseCaseProvider,
                remoteConfigActionManagerProvider, SetupDefaultsUseCase_Factory.create(), setupStateUseCaseProvider,
                setupSourcesUseCaseProvider, setupOptionsUseCaseProvider, setupTopicsUseCaseProvider,
                setupPreferencesUseCaseProvider);
        accountUseCaseProvider = AccountUseCase_Factory.create(
                analyticsManagerProvider, appSettingsProvider, newsRepositoryProvider, firebaseAnalyticsProvider);
        accountLinkUseCaseProvider = AccountLinkUseCase_Factory.create(
                analyticsManagerProvider, appSettingsProvider, newsRepositoryProvider, firebaseAnalyticsProvider);
        // AccountFormUseCase has no dependencies and is likewise created inline, one per
        // SetupAccountViewModel.
        setupAccountViewModelProvider = SetupAccountViewModel_Factory.create(AccountFormUseCase_Factory.create(),
                accountUseCaseProvider, accountLinkUseCaseProvider, setupStateUseCaseProvider);
        newsFeedUseCaseProvider = NewsFeedUseCase_Factory.create(newsRepositoryProvider);
        // NewsFeedFilterUseCase has no dependencies and is created inline, one per
        // NewsFeedViewModel.
        newsFeedViewModelProvider = NewsFeedViewModel_Factory.create(
                NewsFeedFilterUseCase_Factory.create(), analyticsManagerProvider, newsFeedUseCaseProvider);
        trendingUseCaseProvider = TrendingUseCase_Factory.create(newsRepositoryProvider);
        trendingViewModelProvider = TrendingViewModel_Factory.create(trendingUseCaseProvider, trendingNewsUseCaseProvider,
                cachedFeedUseCaseProvider, cachedTopicsUseCaseProvider);
        collectionUseCaseProvider = CollectionUseCase_Factory.create(newsRepositoryProvider);
        collectionStateUseCaseProvider = CollectionStateUseCase_Factory.create(newsRepositoryProvider);
        collectionItemsUseCaseProvider = CollectionItemsUseCase_Factory.create(newsRepositoryProvider);
        collectionViewModelProvider = CollectionViewModel_Factory.create(collectionUseCaseProvider,
                collectionStateUseCaseProvider, collectionItemsUseCaseProvider, recordRepositoryProvider);
        sourceViewModelProvider = SourceViewModel_Factory.create(newsRepositoryProvider);
        latestViewModelProvider = LatestViewModel_Factory.create(latestNewsUseCaseProvider);
        // LatestViewModel and NewsFeedPageViewModel both use LatestNewsUseCase but each get their
        // own instance of it.
        newsFeedPageViewModelProvider = NewsFeedPageViewModel_Factory.create(latestNewsUseCaseProvider);
        recordsViewModelProvider = RecordsViewModel_Factory.create(recordRepositoryProvider);
        alertsUseCaseProvider = AlertsUseCase_Factory.create(newsRepositoryProvider);
        alertsViewModelProvider = AlertsViewModel_Factory.create(alertsUseCaseProvider);
        channelsUseCaseProvider = ChannelsUseCase_Factory.create(newsRepositoryProvider);
        channelsViewModelProvider = ChannelsViewModel_Factory.create(channelsUseCaseProvider);
        // ViewModel classes mapped to their providers for the ViewModelFactory
        viewModelMapProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(19)
                .put(HomeViewModel.class, (Provider) HomeViewModel_Factory.create())
                .put(SavedViewModel.class, (Provider) savedViewModelProvider)
                .put(HistoryViewModel.class, (Provider) historyViewModelProvider)
                .put(OverviewViewModel.class, (Provider) overviewViewModelProvider)
                .put(CategoriesViewModel.class, (Provider) categoriesViewModelProvider)
                .put(DashboardViewModel.class, (Provider) dashboardViewModelProvider)
                .put(TopicsViewModel.class, (Provider) topicsViewModelProvider)
                .put(SetupViewModel.class, (Provider) setupViewModelProvider)
                .put(SetupAccountViewModel.class, (Provider) setupAccountViewModelProvider)
                .put(NewsFeedViewModel.class, (Provider) newsFeedViewModelProvider)
                .put(TrendingViewModel.class, (Provider) trendingViewModelProvider)
                .put(CollectionViewModel.class, (Provider) collectionViewModelProvider)
                .put(FFRecordViewModel.class, (Provider) FFRecordViewModel_Factory.create())
                .put(SourceViewModel.class, (Provider) sourceViewModelProvider)
                .put(LatestViewModel.class, (Provider) latestViewModelProvider)
                .put(NewsFeedPageViewModel.class, (Provider) newsFeedPageViewModelProvider)
                .put(RecordsViewModel.class, (Provider) recordsViewModelProvider)
                .put(AlertsViewModel.class, (Provider) alertsViewModelProvider)
                .put(ChannelsViewModel.class, (Provider) channelsViewModelProvider)
                .build();
        // Every ViewModel reachable through the factory must be listed in the map built above. The
        // 19 passed to the builder is the expected size and is kept equal to the 19 entries. The
        // raw Provider casts are needed because Provider<SavedViewModel> is not a
        // Provider<ViewModel> under Java generics. The ViewModel providers are not wrapped in
        // DoubleCheck, so each request builds a new ViewModel. How long one lives is up to the
        // caller that holds it.
        viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(viewModelMapProvider));
        // Cached, so every caller of appOpenAdManager() sees the same manager.
        appOpenAdManagerProvider = DoubleCheck.provider(AppOpenAdManager_Factory.create(firebaseAnalyticsProvider));
    }

    /**
     * Base-fragment fields first, then nothing else. The return value is the same fragment passed
     * in and may be ignored.
     */
    @CanIgnoreReturnValue
    private AboutFragment injectAboutFragment(AboutFragment fragment) {
        BaseFragment_MembersInjector.injectEventTracker(fragment, eventTrackerProvider.get());
        BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, firebaseAnalytics());
        BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        return fragment;
    }

    @CanIgnoreReturnValue
    private FFNewsRecordFeedActivity injectFFNewsRecordFeedActivity(FFNewsRecordFeedActivity activity) {
        BaseActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
        BaseActivity_MembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        BaseActivity_MembersInjector.injectFirebaseAnalytics(activity, firebaseAnalytics());
        BaseActivity_MembersInjector.injectBannerAdListener(activity, bannerAdListener());
        BaseActivity_MembersInjector.injectAdTracker(activity, adTracker());
        FFNewsRecordFeedActivity_MembersInjector.injectAppSettings(activity, appSettingsProvider.get());
        return activity;
    }

    @CanIgnoreReturnValue
    private FFRecordFragment injectFFRecordFragment(FFRecordFragment fragment) {
        BaseFragment_MembersInjector.injectEventTracker(fragment, eventTrackerProvider.get());
        BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, firebaseAnalytics());
        BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        FFRecordFragment_MembersInjector.injectAdapter(fragment, ffRecordAdapter());
        return fragment;
    }

    @CanIgnoreReturnValue
    private FirstTimeActivity injectFirstTimeActivity(FirstTimeActivity activity) {
        BaseActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
        BaseActivity_MembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        BaseActivity_MembersInjector.injectFirebaseAnalytics(activity, firebaseAnalytics());
        BaseActivity_MembersInjector.injectBannerAdListener(activity, bannerAdListener());
        BaseActivity_MembersInjector.injectAdTracker(activity, adTracker());
        FirstTimeActivity_MembersInjector.injectAppSettings(activity, appSettingsProvider.get());
        FirstTimeActivity_MembersInjector.injectAnalyticsManager(activity, analyticsManagerProvider.get());
        return activity;
    }

    @CanIgnoreReturnValue
    private MajorFragment injectMajorFragment(MajorFragment fragment) {
        BaseFragment_MembersInjector.injectEventTracker(fragment, eventTrackerProvider.get());
        BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, firebaseAnalytics());
        BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        MajorFragment_MembersInjector.injectAnalyticsManager(fragment, analyticsManagerProvider.get());
        MajorFragment_MembersInjector.injectAdapter(fragment, majorAdapter());
        // The location client comes from LocationModule on each injection.
        MajorFragment_MembersInjector.injectFusedLocationProviderClient(fragment, fusedLocationProviderClient());
        MajorFragment_MembersInjector.injectAppSettings(fragment, appSettingsProvider.get());
        return fragment;
    }

    @CanIgnoreReturnValue
    private MajorActivity injectMajorActivity(MajorActivity activity) {
        BaseActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
        BaseActivity_MembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        BaseActivity_MembersInjector.injectFirebaseAnalytics(activity, firebaseAnalytics());
        BaseActivity_MembersInjector.injectBannerAdListener(activity, bannerAdListener());
        BaseActivity_MembersInjector.injectAdTracker(activity, adTracker());
        MajorActivity_MembersInjector.injectAnalyticsManager(activity, analyticsManagerProvider.get());
        MajorActivity_MembersInjector.injectAppSettings(activity, appSettingsProvider.get());
        return activity;
    }

    @CanIgnoreReturnValue
    private HistoryFragment injectHistoryFragment(HistoryFragment fragment) {
        BaseFragment_MembersInjector.injectEventTracker(fragment, eventTrackerProvider.get());
        BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, firebaseAnalytics());
        BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // A new RecordAdapter per fragment. RecordsFragment builds its own separately.
        HistoryFragment_MembersInjector.injectAdapter(fragment, new RecordAdapter());
        HistoryFragment_MembersInjector.injectAnalyticsManager(fragment, analyticsManagerProvider.get());
        return fragment;
    }

    @CanIgnoreReturnValue
    private SavedFragment injectSavedFragment(SavedFragment fragment) {
        BaseFragment_MembersInjector.injectEventTracker(fragment, eventTrackerProvider.get());
        BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, firebaseAnalytics());
        BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // A new SavedAdapter per fragment, with the shared EventTracker.
        SavedFragment_MembersInjector.injectAdapter(fragment, savedAdapter());
        return fragment;
    }

    @CanIgnoreReturnValue
    private RecordsFragment injectRecordsFragment(RecordsFragment fragment) {
        BaseFragment_MembersInjector.injectEventTracker(fragment, eventTrackerProvider.get());
        BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, firebaseAnalytics());
        BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        RecordsFragment_MembersInjector.injectAdapter(fragment, new RecordAdapter());
        return fragment;
    }

    @CanIgnoreReturnValue
    private MyPreferenceActivity injectMyPreferenceActivity(MyPreferenceActivity activity) {
        MyPreferenceActivity_MembersInjector.injectFirebaseAnalytics(activity, firebaseAnalytics());
        return activity;
    }

    @CanIgnoreReturnValue
    private NewsContentActivity injectNewsContentActivity(NewsContentActivity activity) {
        BaseActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
        BaseActivity_MembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        BaseActivity_MembersInjector.injectFirebaseAnalytics(activity, firebaseAnalytics());
        BaseActivity_MembersInjector.injectBannerAdListener(activity, bannerAdListener());
        BaseActivity_MembersInjector.injectAdTracker(activity, adTracker());
        NewsContentActivity_MembersInjector.injectAnalyticsManager(activity, analyticsManagerProvider.get());
        NewsContentActivity_MembersInjector.injectAppSettings(activity, appSettingsProvider.get());
        // The logger is new per activity, while RemoteConfigActionManager is the shared singleton.
        NewsContentActivity_MembersInjector.injectNewsContentLogger(activity, newsContentLogger());
        NewsContentActivity_MembersInjector.injectRemoteConfigActionManager(activity, remoteConfigActionManagerProvider.get());
        return activity;
    }

    @CanIgnoreReturnValue
    private NewsRecordFeedActivity injectNewsRecordFeedActivity(NewsRecordFeedActivity activity) {
        BaseActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
        BaseActivity_MembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        BaseActivity_MembersInjector.injectFirebaseAnalytics(activity, firebaseAnalytics());
        BaseActivity_MembersInjector.injectBannerAdListener(activity, bannerAdListener());
        BaseActivity_MembersInjector.injectAdTracker(activity, adTracker());
        return activity;
    }

    @CanIgnoreReturnValue
    private ItemListFragment injectItemListFragment(ItemListFragment fragment) {
        BaseFragment_MembersInjector.injectEventTracker(fragment, eventTrackerProvider.get());
        BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, firebaseAnalytics());
        BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        ItemListFragment_MembersInjector.injectAdapter(fragment, new ItemListAdapter());
        // Each fragment gets its own ItemLoader, holding new ItemsUseCase and LatestNewsUseCase
        // objects over the shared repositories.
        ItemListFragment_MembersInjector.injectItemLoader(fragment, itemLoader());
        ItemListFragment_MembersInjector.injectAppSettings(fragment, appSettingsProvider.get());
        return fragment;
    }

    @CanIgnoreReturnValue
    private SplashActivity injectSplashActivity(SplashActivity activity) {
        BaseActivity_MembersInjector.injectEventTracker(activity, eventTrackerProvider.get());
        BaseActivity_MembersInjector.injectViewModelFactory(activity, viewModelFactoryProvider.get());
        BaseActivity_MembersInjector.injectFirebaseAnalytics(activity, firebaseAnalytics());
        BaseActivity_MembersInjector.injectBannerAdListener(activity, bannerAdListener());
        BaseActivity_MembersInjector.injectAdTracker(activity, adTracker());
        SplashActivity_MembersInjector.injectAppSettings(activity, appSettingsProvider.get());
        SplashActivity_MembersInjector.injectAnalyticsManager(activity, analyticsManagerProvider.get());
        SplashActivity_MembersInjector.injectNetworkChecker(activity, networkCheckerProvider.get());
        return activity;
    }

    @CanIgnoreReturnValue
    private ChannelsFragment injectChannelsFragment(ChannelsFragment fragment) {
        BaseFragment_MembersInjector.injectEventTracker(fragment, eventTrackerProvider.get());
        BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, firebaseAnalytics());
        BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        // The banner and ad adapters are new per fragment, and each owns its own listener or
        // AdTracker.
        ChannelsFragment_MembersInjector.injectBannerAdapter(fragment, channelsBannerAdapter());
        ChannelsFragment_MembersInjector.injectAdAdapter(fragment, channelsAdAdapter());
        return fragment;
    }

    @CanIgnoreReturnValue
    private HelpFragment injectHelpFragment(HelpFragment fragment) {
        BaseFragment_MembersInjector.injectEventTracker(fragment, eventTrackerProvider.get());
        BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, firebaseAnalytics());
        BaseFragment_MembersInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
        return fragment;
    }

    private SavedAdapter savedAdapter() {
        return new SavedAdapter(eventTrackerProvider.get());
    }

    private ChannelsAdAdapter channelsAdAdapter() {
        // AdTracker is new per call, so this adapter does not share one with the hosting activity.
        return new ChannelsAdAdapter(contextProvider.get(), adTracker());
    }

    private ItemLoader itemLoader() {
        // The two use cases are built per loader. They are never shared between loaders.
        return new ItemLoader(itemsUseCase(), latestNewsUseCase());
    }

    private ItemsUseCase itemsUseCase() {
        return new ItemsUseCase(newsRepositoryProvider.get());
    }

    private NewsContentLogger newsContentLogger() {
        return new NewsContentLogger(firebaseAnalytics());
    }

    /**
     * Asks ServiceModule on each call, so each ServiceUseCase below is handed its own result.
     */
    private k1.p_2 service() {
        return ServiceModule_ProvideServiceFactory.provideService(serviceModule, contextProvider.get());
    }

    @Override
    public void inject(HistoryFragment fragment) {
        injectHistoryFragment(fragment);
    }

    @Override
    public void inject(FFNewsRecordFeedActivity activity) {
        injectFFNewsRecordFeedActivity(activity);
    }

    @Override
    public void inject(RecordsFragment fragment) {
        injectRecordsFragment(fragment);
    }

    @Override
    public void inject(FFRecordFragment fragment) {
        injectFFRecordFragment(fragment);
    }

    @Override
    public NewsFeedComponent newsFeedComponent(NewsFeedModule module) {
        // A null module throws NullPointerException. Each call returns a new subcomponent that
        // shares this component's cached objects.
        Preconditions.checkNotNull(module);
        return new NewsFeedComponentImpl(self, module);
    }

    @Override
    public void inject(NewsContentActivity activity) {
        injectNewsContentActivity(activity);
    }

    @Override
    public EventTracker eventTracker() {
        return eventTrackerProvider.get();
    }

    @Override
    public FirebaseAnalytics firebaseAnalytics() {
        // Not cached here. Every caller triggers a fresh call into FirebaseModule.
        return FirebaseModule_ProvideFirebaseAnalyticsFactory.provideFirebaseAnalytics(firebaseModule, contextProvider.get());
    }

    @Override
    public void inject(SplashActivity activity) {
        injectSplashActivity(activity);
    }

    @Override
    public ResourceProvider resourceProvider() {
        return resourceProviderProvider.get();
    }

    @Override
    public void inject(MyPreferenceActivity activity) {
        injectMyPreferenceActivity(activity);
    }

    @Override
    public void inject(NewsRecordFeedActivity activity) {
        injectNewsRecordFeedActivity(activity);
    }

    @Override
    public void inject(MajorActivity activity) {
        injectMajorActivity(activity);
    }

    @Override
    public RecordUseCase recordUseCase() {
        // A new use case per call over the shared RecordRepository.
        return new RecordUseCase(recordRepositoryProvider.get());
    }

    @Override
    public void inject(FirstTimeActivity activity) {
        injectFirstTimeActivity(activity);
    }

    @Override
    public void inject(AboutFragment fragment) {
        injectAboutFragment(fragment);
    }

    @Override
    public void inject(HelpFragment fragment) {
        injectHelpFragment(fragment);
    }

    @Override
    public AnalyticsManager analyticsManager() {
        return analyticsManagerProvider.get();
    }

    @Override
    public AccountUseCase accountUseCase() {
        // Builds directly instead of through accountUseCaseProvider. It passes the same four
        // dependencies in the same order, so the two must be kept in step.
        return new AccountUseCase(analyticsManagerProvider.get(), appSettingsProvider.get(), newsRepositoryProvider.get(),
                firebaseAnalytics());
    }

    @Override
    public AdTracker adTracker() {
        // A new tracker on every call, including each injection that asks for one.
        return new AdTracker(firebaseAnalytics());
    }

    @Override
    public RecordRepository recordRepository() {
        return recordRepositoryProvider.get();
    }

    @Override
    public AppOpenAdManager appOpenAdManager() {
        return appOpenAdManagerProvider.get();
    }

    @Override
    public void inject(ChannelsFragment fragment) {
        injectChannelsFragment(fragment);
    }

    @Override
    public AppSettings appSettings() {
        return appSettingsProvider.get();
    }

    @Override
    public void inject(MajorFragment fragment) {
        injectMajorFragment(fragment);
    }

    @Override
    public void inject(SavedFragment fragment) {
        injectSavedFragment(fragment);
    }

    @Override
    public DetailComponent detailComponent(DetailModule module) {
        // A null module throws NullPointerException. Each DetailFragment scope gets a new
        // subcomponent tied to its own module.
        Preconditions.checkNotNull(module);
        return new DetailComponentImpl(self, module);
    }

    @Override
    public NewsRepository newsRepository() {
        return newsRepositoryProvider.get();
    }

    @Override
    public void inject(ItemListFragment fragment) {
        injectItemListFragment(fragment);
    }

    /**
     * Child scope bound to one DetailModule. Shared objects are read from the parent component;
     * only the presenter and adapter are built here.
     */
    private static final class DetailComponentImpl implements DetailComponent {
        private final DetailComponentImpl self = this;
        private final AppComponentImpl appComponentImpl;
        private final DetailModule detailModule;

        private DetailComponentImpl(AppComponentImpl appComponentImpl, DetailModule detailModule) {
            this.appComponentImpl = appComponentImpl;
            this.detailModule = detailModule;
        }

        @CanIgnoreReturnValue
        private DetailFragment injectDetailFragment(DetailFragment fragment) {
            BaseFragment_MembersInjector.injectEventTracker(fragment, appComponentImpl.eventTrackerProvider.get());
            BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, appComponentImpl.firebaseAnalytics());
            BaseFragment_MembersInjector.injectViewModelFactory(fragment, appComponentImpl.viewModelFactoryProvider.get());
            DetailFragment_MembersInjector.injectAdapter(fragment, detailAdapter());
            DetailFragment_MembersInjector.injectPresenter(fragment, detailPresenter());
            return fragment;
        }

        private DetailPresenter detailPresenter() {
            // The id and type are read from the module each time a presenter is built, so they are
            // fixed for the lifetime of this subcomponent.
            return new DetailPresenter(DetailModule_ProvideIdFactory.provideId(detailModule),
                    DetailModule_ProvideTypeFactory.provideType(detailModule),
                    appComponentImpl.resourceProviderProvider.get());
        }

        private DetailAdapter detailAdapter() {
            // A new adapter per injected DetailFragment.
            return new DetailAdapter(appComponentImpl.eventTrackerProvider.get());
        }

        @Override
        public void inject(DetailFragment fragment) {
            injectDetailFragment(fragment);
        }
    }

    /**
     * Child scope bound to one NewsFeedModule, which supplies the owner and the host. Everything
     * cached comes from the parent component.
     */
    private static final class NewsFeedComponentImpl implements NewsFeedComponent {
        private final NewsFeedComponentImpl self = this;
        private final AppComponentImpl appComponentImpl;
        private final NewsFeedModule newsFeedModule;

        private NewsFeedComponentImpl(AppComponentImpl appComponentImpl, NewsFeedModule newsFeedModule) {
            this.appComponentImpl = appComponentImpl;
            this.newsFeedModule = newsFeedModule;
        }

        /**
         * The list adapter and the banner adapter each get their own ServiceUseCase, and with it
         * their own result from ServiceModule.
         */
        private NewsFeedAdapter newsFeedAdapter() {
            return new NewsFeedAdapter(appComponentImpl.analyticsManagerProvider.get(),
                    NewsFeedModule_ProvideOwnerFactory.provideOwner(newsFeedModule),
                    appComponentImpl.eventTrackerProvider.get(), serviceUseCase(),
                    appComponentImpl.contextProvider.get(), appComponentImpl.adTracker());
        }

        /**
         * Same dependencies as the list adapter, except that it takes a banner listener in place
         * of an AdTracker.
         */
        private NewsFeedBannerAdapter newsFeedBannerAdapter() {
            return new NewsFeedBannerAdapter(appComponentImpl.analyticsManagerProvider.get(),
                    NewsFeedModule_ProvideOwnerFactory.provideOwner(newsFeedModule),
                    appComponentImpl.eventTrackerProvider.get(), serviceUseCase(),
                    appComponentImpl.contextProvider.get(), appComponentImpl.bannerAdListener());
        }

        private ServiceUseCase serviceUseCase() {
            return new ServiceUseCase(appComponentImpl.service());
        }

        @CanIgnoreReturnValue
        private NewsContentFragment injectNewsContentFragment(NewsContentFragment fragment) {
            BaseFragment_MembersInjector.injectEventTracker(fragment, appComponentImpl.eventTrackerProvider.get());
            BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, appComponentImpl.firebaseAnalytics());
            BaseFragment_MembersInjector.injectViewModelFactory(fragment, appComponentImpl.viewModelFactoryProvider.get());
            NewsContentFragment_MembersInjector.injectAnalyticsManager(fragment, appComponentImpl.analyticsManagerProvider.get());
            NewsContentFragment_MembersInjector.injectAppSettings(fragment, appComponentImpl.appSettingsProvider.get());
            NewsContentFragment_MembersInjector.injectRemoteConfigActionManager(fragment,
                    appComponentImpl.remoteConfigActionManagerProvider.get());
            NewsContentFragment_MembersInjector.injectAdapter(fragment, appComponentImpl.newsContentAdapter());
            return fragment;
        }

        @CanIgnoreReturnValue
        private NewsFeedActivity injectNewsFeedActivity(NewsFeedActivity activity) {
            BaseActivity_MembersInjector.injectEventTracker(activity, appComponentImpl.eventTrackerProvider.get());
            BaseActivity_MembersInjector.injectViewModelFactory(activity, appComponentImpl.viewModelFactoryProvider.get());
            BaseActivity_MembersInjector.injectFirebaseAnalytics(activity, appComponentImpl.firebaseAnalytics());
            BaseActivity_MembersInjector.injectBannerAdListener(activity, appComponentImpl.bannerAdListener());
            BaseActivity_MembersInjector.injectAdTracker(activity, appComponentImpl.adTracker());
            NewsFeedActivity_MembersInjector.injectPagerAdapter(activity, newsFeedPagerAdapter());
            NewsFeedActivity_MembersInjector.injectAppSettings(activity, appComponentImpl.appSettingsProvider.get());
            NewsFeedActivity_MembersInjector.injectAnalyticsManager(activity, appComponentImpl.analyticsManagerProvider.get());
            NewsFeedActivity_MembersInjector.injectNewsRepository(activity, appComponentImpl.newsRepositoryProvider.get());
            return activity;
        }

        @CanIgnoreReturnValue
        private NewsFeedFragment injectNewsFeedFragment(NewsFeedFragment fragment) {
            BaseFragment_MembersInjector.injectEventTracker(fragment, appComponentImpl.eventTrackerProvider.get());
            BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, appComponentImpl.firebaseAnalytics());
            BaseFragment_MembersInjector.injectViewModelFactory(fragment, appComponentImpl.viewModelFactoryProvider.get());
            NewsFeedFragment_MembersInjector.injectBannerAdapter(fragment, newsFeedBannerAdapter());
            NewsFeedFragment_MembersInjector.injectAdapter(fragment, newsFeedAdapter());
            NewsFeedFragment_MembersInjector.injectAppSettings(fragment, appComponentImpl.appSettingsProvider.get());
            return fragment;
        }

        @CanIgnoreReturnValue
        private ChannelPageFragment injectChannelPageFragment(ChannelPageFragment fragment) {
            BaseFragment_MembersInjector.injectEventTracker(fragment, appComponentImpl.eventTrackerProvider.get());
            BaseFragment_MembersInjector.injectFirebaseAnalytics(fragment, appComponentImpl.firebaseAnalytics());
            BaseFragment_MembersInjector.injectViewModelFactory(fragment, appComponentImpl.viewModelFactoryProvider.get());
            ChannelPageFragment_MembersInjector.injectPagerAdapter(fragment, channelsPagerAdapter());
            return fragment;
        }

        private NewsFeedPagerAdapter newsFeedPagerAdapter() {
            // The host comes from the module on each call. The activity and the channel page each
            // get their own pager adapter.
            return new NewsFeedPagerAdapter(NewsFeedModule_ProvideHostFactory.provideHost(newsFeedModule));
        }

        private ChannelsPagerAdapter channelsPagerAdapter() {
            return new ChannelsPagerAdapter(NewsFeedModule_ProvideHostFactory.provideHost(newsFeedModule));
        }

        @Override
        public void inject(ChannelPageFragment fragment) {
            injectChannelPageFragment(fragment);
        }

        @Override
        public void inject(NewsContentFragment fragment) {
            injectNewsContentFragment(fragment);
        }

        @Override
        public void inject(NewsFeedActivity activity) {
            injectNewsFeedActivity(activity);
        }

        @Override
        public void inject(NewsFeedFragment fragment) {
            injectNewsFeedFragment(fragment);
        }
    }

    /**
     * Only appModule can be set on this builder. Every other module is always created with its
     * no-argument constructor in build().
     */
    public static final class Builder {
        private AppModule appModule;
        private GsonModule gsonModule;
        private DatabaseModule databaseModule;
        private NetworkModule networkModule;
        private FirebaseModule firebaseModule;
        private ServiceModule serviceModule;
        private ResourceModule resourceModule;
        private AdModule adModule;
        private LocationModule locationModule;

        private Builder() {}

        public Builder appModule(AppModule appModule) {
            // A null module fails here with a NullPointerException instead of later inside
            // build().
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponent build() {
            // Throws IllegalStateException naming AppModule when build() runs before appModule()
            // was called.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            if (gsonModule == null) {
                gsonModule = new GsonModule();
            }
            if (databaseModule == null) {
                databaseModule = new DatabaseModule();
            }
            if (networkModule == null) {
                networkModule = new NetworkModule();
            }
            if (firebaseModule == null) {
                firebaseModule = new FirebaseModule();
            }
            if (serviceModule == null) {
                serviceModule = new ServiceModule();
            }
            if (resourceModule == null) {
                resourceModule = new ResourceModule();
            }
            if (adModule == null) {
                adModule = new AdModule();
            }
            if (locationModule == null) {
                locationModule = new LocationModule();
            }
            // At this point every module is non-null. appModule was checked above and the rest
            // were defaulted.
            return new AppComponentImpl(appModule, gsonModule, databaseModule, networkModule, firebaseModule,
                    serviceModule, resourceModule, adModule, locationModule);
        }
    }
}
