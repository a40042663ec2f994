/*
 * Builds and hands out the app's shared objects, then fills the fields of activities and
 * fragments. Builder needs only an AppModule and creates the other modules itself. The constructor
 * runs initialize(), which assigns one Provider per dependency; most are wrapped in DoubleCheck,
 * so an object is created on the first get() and that same instance is returned afterwards.
 * Creation follows chains such as context to preferences to user store to bearer interceptor to
 * Retrofit to API delegate to remote service. Two nested injectors carry a per-activity or
 * per-record module and read the parent's providers directly.
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.mopub.mobileads.MoPubView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import ff.gg.news.AnalyticsInjector;
import ff.gg.news.MyPreferenceActivity;
import ff.gg.news.core.remoteconfig.RemoteConfigActionManager;
import ff.gg.news.core.remoteconfig.RemoteConfigActionManager_Factory;
import ff.gg.news.core.room.FFNewsDatabase;
import ff.gg.news.features.ad.AppOpenAdManager;
import ff.gg.news.features.ffrecords.FFNewsRecordFeedActivity;
import ff.gg.news.features.major.MajorActivity;
import ff.gg.news.features.newscontent.NewsContentActivity;
import ff.gg.news.features.newscontent.NewsContentFragment;
import ff.gg.news.features.newscontent.NewsContentViewModel;
import ff.gg.news.features.newsfeed.NewsFeedActivity;
import ff.gg.news.features.newsfeed.NewsFeedFragment;
import ff.gg.news.features.records.NewsRecordFeedActivity;
import ff.gg.news.oldfeatures.auth.FirstTimeActivity;
import ff.gg.news.oldfeatures.splash.SplashActivity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import ads.AppLovinAdListener;
import app.activity.BaseActivity;
import app.activity.NetworkChecker;
import app.activity.PermissionFragment;
import app.admin.AdminConfigFragment;
import app.auth.SplashViewModel;
import app.bratelin.ConnectionHolder;
import app.bratelin.PageStore;
import app.bratelin.ResponseHandler;
import app.db.NewsRepository;
import app.db.SqliteNewsRepository;
import app.home.adapter.HomeFeedAdapter;
import app.news.usecase.IsUrlWatchedUseCase;
import app.newsfeed.NewsFeedFragmentInjector;
import feed.AppLovinNewsFeedAdapter;
import feed.BannerNewsFeedAdapter;
import util.Utilities;
import app.home.adapter.HomeFragment;
import app.login.LoginViewModel;
import app.network.BearerTokenInterceptor;
import app.news.api.CachedNewsRepository;
import app.news.api.FallbackNewsRepository;
import app.news.api.NewsApiClient;
import app.news.api.NewsApiDelegate;
import app.news.api.NewsApiResultService;
import app.news.usecase.AnonymousRegisterUseCase;
import app.news.usecase.AnonymousRegisterUseCaseFactory;
import app.news.usecase.ConfigUseCase;
import app.news.usecase.ContinueWithGoogleUseCase;
import app.news.usecase.ContinueWithGoogleUseCaseFactory;
import app.news.usecase.DeleteNewsUnitUseCase;
import app.news.usecase.DeleteNewsUnitUseCaseFactory;
import app.news.usecase.DownloadNewsFeedUseCase;
import app.news.usecase.DownloadNewsFeedUseCaseFactory;
import app.news.usecase.DownloadNewsUnitUseCase;
import app.news.usecase.DownloadNewsUnitUseCaseFactory;
import app.news.usecase.FetchNewspapersByIdsUseCase;
import app.news.usecase.GetLoginUseCase;
import app.news.usecase.GetLoginUseCaseFactory;
import app.news.usecase.GetNewsUnitsPageUseCase;
import app.news.usecase.GetNewsUnitsPageUseCaseFactory;
import app.news.usecase.GetNewspapersUseCase;
import app.news.usecase.GetNewspapersUseCase2;
import app.news.usecase.GetNewspapersUseCase2Factory;
import app.news.usecase.GetNewspapersUseCaseFactory;
import app.news.usecase.LoginWithGoogleAnonymousUseCase;
import app.news.usecase.LoginWithGoogleAnonymousUseCaseFactory;
import app.news.usecase.NewspaperListUseCase;
import app.news.usecase.NewspaperListUseCase2;
import app.news.usecase.NewspaperListUseCase2Factory;
import app.news.usecase.NewspaperListUseCaseFactory;
import app.news.usecase.NewspapersUseCase;
import app.news.usecase.NewspapersUseCaseFactory;
import app.news.usecase.PairRefFactory;
import app.news.usecase.RegisterFcmTokenUseCase;
import app.news.usecase.RegisterFcmTokenUseCaseFactory;
import app.news.usecase.SaveNewsUnitUseCase;
import app.news.usecase.SaveNewsUnitUseCaseFactory;
import app.news.usecase.SaveNewsUseCase;
import app.news.usecase.SaveNewsUseCaseFactory;
import app.news.usecase.SendRalbeNixEventUseCase;
import app.news.usecase.ShareFFNewsUseCase;
import app.news.usecase.ShareFFNewsUseCaseFactory;
import app.news.usecase.ShareNewsUseCase;
import app.news.usecase.ShareNewsUseCaseFactory;
import app.news.usecase.SingleRefFactory;
import app.news.usecase.UpdateProfileLocaleUseCase;
import app.news.usecase.UpdateProfileLocaleUseCaseFactory;
import app.news.usecase.UserEntityUseCase;
import app.news.usecase.UserEntityUseCaseFactory;
import app.news.usecase.UserStaticInfoUseCase;
import app.news.usecase.UserStaticInfoUseCaseFactory;
import app.news.usecase.VideoGroupsUseCase;
import app.news.usecase.VideoGroupsUseCaseFactory;
import app.news.usecase.VideoPageUseCase;
import app.news.usecase.WeatherUseCase;
import app.news.usecase.WeatherUseCaseFactory;
import app.news.viewmodel.NewsActionViewModel;
import app.news.ui.ShareReceiver;
import app.newsfeed.MyNewspaperViewModel;
import app.newsfeed.NewsFeedActivityInjector;
import app.newsfeed.NewsFeedPagerAdapter;
import app.newsfeed.SingleArgProviderFactory;
import app.newsfeed.ThreeArgProviderFactory;
import app.newspaper.NewspaperListViewModel;
import app.newspaper2.NewspaperViewModel;
import app.newsrecord.NewsRecordFragmentInjector;
import app.newsrecord.NewsRecordModule;
import app.ralbenix.RalbeNixAdapter;
import app.ralbenix.RalbeNixDao;
import app.ralbenix.RalbeNixHomeFragment;
import app.ralbenix.RalbeNixViewModel;
import app.ralbenix.repo.RalbeNixRepo;
import app.session.SessionManager;
import app.session.UserStore;
import app.util.PreferenceStore;
import app.video.viewmodel.VideoFeedViewModel;
import app.videofeed.ContentInjector;
import app.videofeed.KernelInjector;
import app.videofeed.MaxAdapter;
import app.videofeed.MoPubAdapter;
import app.videofeed.ProviderFactory;
import app.videofeed.VideoFeedFragment;
import app.videofeed.VideoFeedPagerAdapter;
import app.videofeed.VideoGroupViewModel;
import app.videofeed.VideoTabFragment;
import app.viewmodel.ViewModelFactory;
import app.weather.viewmodel.WeatherViewModel;
import app.youtube.YoutubeVideoFragment;
import binding.NewsFeedAdapter2;
import binding.NewsFeedFragment2;
import binding.RecordsViewModel;
import navigation.ActivityLauncher;
import news.order.NewspaperOrderPrefAdapter;
import news.order.NewspaperOrderPrefFragment;
import news.records.NewsRecordFragment;
import ralbenix.detail.RalbeNixDetailFragment;
import ralbenix.detail.RalbeNixDetailViewModel;
import retrofit2.Retrofit;

/**
 * Callers can only get an instance through builder().build(), because the constructor is private.
 * Every object cached here lives as long as this component instance.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Each provider field is assigned exactly once, inside initialize(), which the constructor
     * calls. Fields wrapped with DoubleCheck.provider return one instance per component; the
     * others run their creation code on every get().
     */
    private Provider<Context> contextProvider;
    private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
    private Provider<PreferenceStore> preferenceStoreProvider;
    private Provider<NetworkChecker> networkCheckerProvider;
    private Provider<UserStore> userStoreProvider;
    private Provider<TypeAdapter<BigDecimal>> bigDecimalAdapterProvider;
    private Provider<TypeAdapter<Date>> dateAdapterProvider;
    private Provider<Gson> gsonProvider;
    private Provider<BearerTokenInterceptor> bearerTokenInterceptorProvider;
    private Provider<Retrofit> apiClientProvider;
    private Provider<NewsApiDelegate> newsApiDelegateProvider;
    private Provider<NewsApiResultService> remoteServiceProvider;
    /**
     * Stored-response service built on PreferenceStore. Besides the combined service, it feeds the
     * config, newspaper and newspaper-list use cases.
     */
    private Provider<NewsApiResultService> cachedServiceProvider;
    private Provider<NewsApiResultService> combinedServiceProvider;
    private Provider<RegisterFcmTokenUseCase> registerFcmTokenUseCaseProvider;
    private Provider<SessionManager> sessionManagerProvider;
    private Provider<ActivityLauncher> activityLauncherProvider;
    private Provider<FFNewsDatabase> databaseProvider;
    private Provider<RalbeNixDao> ralbeNixDaoProvider;
    private Provider<RalbeNixRepo> ralbeNixRepoProvider;
    private Provider<NewsRepository> newsRepositoryProvider;
    private Provider<AppOpenAdManager> appOpenAdManagerProvider;
    private Provider<MoPubView.BannerAdListener> bannerAdListenerProvider;
    private Provider<RemoteConfigActionManager> remoteConfigActionManagerProvider;
    private Provider<GetLoginUseCase> getLoginUseCaseProvider;
    private Provider<AnonymousRegisterUseCase> anonymousRegisterUseCaseProvider;
    private Provider<UserEntityUseCase> userEntityUseCaseProvider;
    private Provider<UserStaticInfoUseCase> userStaticInfoUseCaseProvider;
    private Provider<ConfigUseCase> configUseCaseProvider;
    private Provider<UpdateProfileLocaleUseCase> updateProfileLocaleUseCaseProvider;
    private Provider<NewspapersUseCase> newspapersUseCaseProvider;
    private Provider<GetNewspapersUseCase> getNewspapersUseCaseProvider;
    private Provider<NewspaperListUseCase2> newspaperListUseCase2Provider;
    private Provider<NewspaperListUseCase> newspaperListUseCaseProvider;
    private Provider<GetNewspapersUseCase2> getNewspapersUseCase2Provider;
    private Provider<ContinueWithGoogleUseCase> continueWithGoogleUseCaseProvider;
    private Provider<LoginWithGoogleAnonymousUseCase> loginWithGoogleAnonymousUseCaseProvider;
    private Provider<SaveNewsUnitUseCase> saveNewsUnitUseCaseProvider;
    private Provider<ShareNewsUseCase> shareNewsUseCaseProvider;
    private Provider<ShareFFNewsUseCase> shareFFNewsUseCaseProvider;
    private Provider<DeleteNewsUnitUseCase> deleteNewsUnitUseCaseProvider;
    private Provider<DownloadNewsFeedUseCase> downloadNewsFeedUseCaseProvider;
    private Provider<GetNewsUnitsPageUseCase> getNewsUnitsPageUseCaseProvider;
    private Provider<WeatherUseCase> weatherUseCaseProvider;
    private Provider<VideoGroupsUseCase> videoGroupsUseCaseProvider;
    private Provider<VideoPageUseCase> videoPageUseCaseProvider;
    private Provider<DownloadNewsUnitUseCase> downloadNewsUnitUseCaseProvider;
    private Provider<SaveNewsUseCase> saveNewsUseCaseProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;
    /**
     * Same reference as this. It is passed to the nested injectors so they can reach the parent's
     * private providers and inject helpers.
     */
    private final AppComponentImpl self = this;
    private final LocationModule locationModule;

    /**
     * LocationModule is kept in a field because inject(HomeFragment) uses it after construction.
     * The other modules are only read during initialize().
     */
    private AppComponentImpl(AppModule appModule, GsonModule gsonModule, DatabaseModule databaseModule,
            NetworkModule networkModule, AnalyticsModule analyticsModule, NewsUnitRepositoryModule newsUnitRepositoryModule,
            AdModule adModule, LocationModule locationModule) {
        this.locationModule = locationModule;
        // The modules other than LocationModule are captured by the lambdas set up in
        // initialize(), so they remain reachable after construction through those lambdas.
        initialize(appModule, gsonModule, databaseModule, networkModule, analyticsModule, newsUnitRepositoryModule, adModule);
    }

    /**
     * Entry point for creating the component; build() then requires appModule to have been set.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * A new listener on each call, built from the same FirebaseAnalytics source.
     */
    private AppLovinAdListener appLovinAdListener() {
        return new AppLovinAdListener(firebaseAnalyticsProvider.get());
    }

    private void initialize(AppModule appModule, GsonModule gsonModule, DatabaseModule databaseModule,
            NetworkModule networkModule, AnalyticsModule analyticsModule, NewsUnitRepositoryModule newsUnitRepositoryModule,
            AdModule adModule) {
        // DoubleCheck makes sure appModule.provideContext runs at most once, and every later get()
        // returns that first Context.
        contextProvider = DoubleCheck.provider(appModule::provideContext);
        // Not cached. Each get() asks AnalyticsModule again, the same as firebaseAnalytics() does.
        firebaseAnalyticsProvider = () -> analyticsModule.provideFirebaseAnalytics(contextProvider.get());
        // One PreferenceStore per component. The FirebaseAnalytics it receives is fetched once, at
        // the moment the store is first created.
        preferenceStoreProvider = DoubleCheck.provider(() -> new PreferenceStore(contextProvider.get(), firebaseAnalyticsProvider.get()));
        networkCheckerProvider = DoubleCheck.provider(() -> new NetworkChecker(contextProvider.get()));
        // Wraps the single cached PreferenceStore, so the user store and everything else reading
        // preferences see the same store.
        userStoreProvider = DoubleCheck.provider(() -> new UserStore(preferenceStoreProvider.get()));
        // Both Gson type adapters are cached, and the Gson below is built once from those same two
        // adapter instances.
        bigDecimalAdapterProvider = DoubleCheck.provider(gsonModule::provideBigDecimalAdapter);
        dateAdapterProvider = DoubleCheck.provider(gsonModule::provideDateAdapter);
        gsonProvider = DoubleCheck.provider(
                () -> gsonModule.provideGson(bigDecimalAdapterProvider.get(), dateAdapterProvider.get()));
        // Holds the single UserStore instance, which is also the one handed to SessionManager
        // below.
        bearerTokenInterceptorProvider = DoubleCheck.provider(() -> new BearerTokenInterceptor(userStoreProvider.get()));
        // Needs both the interceptor and the Gson instance, so both must be assigned above.
        apiClientProvider = DoubleCheck.provider(
                () -> networkModule.provideRetrofit(bearerTokenInterceptorProvider.get(), gsonProvider.get()));
        // The delegate is built once over the single cached Retrofit, and both the remote service
        // and the RalbeNix repository receive this same delegate.
        newsApiDelegateProvider = DoubleCheck.provider(() -> new NewsApiDelegate(apiClientProvider.get()));
        // The backend through Retrofit, the stored responses, and the two combined (stored first).
        remoteServiceProvider = DoubleCheck.provider(() -> appModule.bindNewsApiClient(
                new NewsApiClient(networkCheckerProvider.get(), preferenceStoreProvider.get(), newsApiDelegateProvider.get())));
        cachedServiceProvider = DoubleCheck.provider(() -> appModule.bindCachedNewsRepository(
                new CachedNewsRepository(preferenceStoreProvider.get())));
        // Because both inner providers are cached, the combined service wraps the very same remote
        // and stored instances that other consumers receive.
        combinedServiceProvider = DoubleCheck.provider(() -> appModule.bindFallbackNewsRepository(
                new FallbackNewsRepository(remoteServiceProvider.get(), cachedServiceProvider.get())));
        // The factory receives the Provider object itself, and Java evaluates that argument right
        // here. So remoteServiceProvider must already hold its value at this point, which it does
        // from the line above.
        registerFcmTokenUseCaseProvider = RegisterFcmTokenUseCaseFactory.create(remoteServiceProvider);
        // SessionManager is created once, and it keeps the single RegisterFcmTokenUseCase obtained
        // at the moment it is built.
        sessionManagerProvider = DoubleCheck.provider(() -> new SessionManager(firebaseAnalyticsProvider.get(),
                userStoreProvider.get(), registerFcmTokenUseCaseProvider.get(), preferenceStoreProvider.get()));
        // The first get() here also builds SessionManager, and through it UserStore,
        // PreferenceStore and the FCM token use case.
        activityLauncherProvider = DoubleCheck.provider(() -> new ActivityLauncher(sessionManagerProvider.get()));
        // The database is created once from the application context.
        databaseProvider = DoubleCheck.provider(() -> databaseModule.provideDatabase(contextProvider.get()));
        // Not cached: each get() calls provideNewsDao on the cached database. In this class only
        // the cached repository below reads it, so in practice the DAO is requested once.
        ralbeNixDaoProvider = () -> databaseModule.provideNewsDao(databaseProvider.get());
        // The repository combines the API delegate, the DAO, the network checker and preferences.
        // It is passed through appModule.provideRepository and cached, and every RalbeNix view
        // model and event use case shares it.
        ralbeNixRepoProvider = DoubleCheck.provider(() -> appModule.provideRepository(new RalbeNixRepo.DbCachedRepo(
                newsApiDelegateProvider.get(), ralbeNixDaoProvider.get(), networkCheckerProvider.get(), preferenceStoreProvider.get())));
        // A SqliteNewsRepository over the application context, passed through
        // provideNewsUnitRepository and cached. The record fragment injector reads it.
        newsRepositoryProvider = DoubleCheck.provider(() -> newsUnitRepositoryModule.provideNewsUnitRepository(
                new SqliteNewsRepository(contextProvider.get())));
        // Both ad objects are cached, and each keeps the FirebaseAnalytics instance obtained when
        // it was first created.
        appOpenAdManagerProvider = DoubleCheck.provider(() -> new AppOpenAdManager(firebaseAnalyticsProvider.get()));
        bannerAdListenerProvider = DoubleCheck.provider(() -> adModule.provideBannerAdListener(firebaseAnalyticsProvider.get()));
        // The factory receives contextProvider and gsonProvider as they stand now, so both must be
        // assigned above. DoubleCheck then keeps a single manager instance.
        remoteConfigActionManagerProvider = DoubleCheck.provider(RemoteConfigActionManager_Factory.create(contextProvider, gsonProvider));
        // Use cases are unscoped: each get() builds a new one over the shared services.
        getLoginUseCaseProvider = GetLoginUseCaseFactory.create(remoteServiceProvider);
        anonymousRegisterUseCaseProvider = AnonymousRegisterUseCaseFactory.create(remoteServiceProvider);
        userEntityUseCaseProvider = UserEntityUseCaseFactory.create(remoteServiceProvider);
        userStaticInfoUseCaseProvider = UserStaticInfoUseCaseFactory.create(remoteServiceProvider);
        // ConfigUseCase comes from PairRefFactory, which is given both the remote and the stored
        // service.
        configUseCaseProvider = PairRefFactory.create(remoteServiceProvider, cachedServiceProvider);
        updateProfileLocaleUseCaseProvider = UpdateProfileLocaleUseCaseFactory.create(remoteServiceProvider);
        // This is the only place in this class that uses combinedServiceProvider; no other use
        // case is given the combined service.
        newspapersUseCaseProvider = NewspapersUseCaseFactory.create(remoteServiceProvider, combinedServiceProvider, preferenceStoreProvider);
        getNewspapersUseCaseProvider = GetNewspapersUseCaseFactory.create(remoteServiceProvider, cachedServiceProvider);
        newspaperListUseCase2Provider = NewspaperListUseCase2Factory.create(remoteServiceProvider, cachedServiceProvider);
        newspaperListUseCaseProvider = NewspaperListUseCaseFactory.create(remoteServiceProvider, preferenceStoreProvider);
        getNewspapersUseCase2Provider = GetNewspapersUseCase2Factory.create(remoteServiceProvider, preferenceStoreProvider);
        continueWithGoogleUseCaseProvider = ContinueWithGoogleUseCaseFactory.create(remoteServiceProvider);
        loginWithGoogleAnonymousUseCaseProvider = LoginWithGoogleAnonymousUseCaseFactory.create(remoteServiceProvider);
        // These getInstance() factories take no dependencies from this component.
        saveNewsUnitUseCaseProvider = SaveNewsUnitUseCaseFactory.getInstance();
        shareNewsUseCaseProvider = ShareNewsUseCaseFactory.create(sessionManagerProvider, preferenceStoreProvider,
                remoteServiceProvider, firebaseAnalyticsProvider);
        shareFFNewsUseCaseProvider = ShareFFNewsUseCaseFactory.create(sessionManagerProvider, preferenceStoreProvider,
                remoteServiceProvider, firebaseAnalyticsProvider);
        deleteNewsUnitUseCaseProvider = DeleteNewsUnitUseCaseFactory.create(remoteServiceProvider);
        downloadNewsFeedUseCaseProvider = DownloadNewsFeedUseCaseFactory.getInstance();
        getNewsUnitsPageUseCaseProvider = GetNewsUnitsPageUseCaseFactory.create(remoteServiceProvider);
        weatherUseCaseProvider = WeatherUseCaseFactory.create(remoteServiceProvider);
        videoGroupsUseCaseProvider = VideoGroupsUseCaseFactory.create(remoteServiceProvider);
        // VideoPageUseCase comes from SingleRefFactory over the remote service.
        videoPageUseCaseProvider = SingleRefFactory.create(remoteServiceProvider);
        downloadNewsUnitUseCaseProvider = DownloadNewsUnitUseCaseFactory.getInstance();
        saveNewsUseCaseProvider = SaveNewsUseCaseFactory.create(remoteServiceProvider);
        // viewModelCreators() runs only on the first get(). By then initialize() has assigned
        // every field, so the map's lambdas can read any provider. The map is built once and kept
        // inside the cached factory.
        viewModelFactoryProvider = DoubleCheck.provider(() -> new ViewModelFactory(viewModelCreators()));
    }

    /**
     * One creator per view model class the screens ask the factory for; each get() builds a new
     * view model.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelCreators() {
        // Keyed by class, so a repeated key would replace the earlier entry. Every key put here is
        // a distinct class.
        Map<Class<? extends ViewModel>, Provider<ViewModel>> map = new HashMap<>();
        // SplashViewModel draws the most dependencies. Each call builds it with the shared
        // SessionManager plus a fresh get() from every use case provider it needs.
        map.put(SplashViewModel.class, () -> new SplashViewModel(sessionManagerProvider.get(), getLoginUseCaseProvider.get(),
                firebaseAnalyticsProvider.get(), anonymousRegisterUseCaseProvider.get(), userEntityUseCaseProvider.get(),
                userStaticInfoUseCaseProvider.get(), configUseCaseProvider.get(), updateProfileLocaleUseCaseProvider.get(),
                newspapersUseCaseProvider.get(), getNewspapersUseCaseProvider.get(), newspaperListUseCase2Provider.get(),
                newspaperListUseCaseProvider.get(), getNewspapersUseCase2Provider.get()));
        map.put(LoginViewModel.class, () -> new LoginViewModel(anonymousRegisterUseCaseProvider.get(),
                continueWithGoogleUseCaseProvider.get(), loginWithGoogleAnonymousUseCaseProvider.get()));
        map.put(NewspaperListViewModel.class, () -> new NewspaperListViewModel(getNewspapersUseCaseProvider.get()));
        // The bound method reference evaluates SingleArgProviderFactory.create once, when the map
        // is built. Each later get() on this entry then calls get() on that one factory object.
        map.put(MyNewspaperViewModel.class, SingleArgProviderFactory.create(getNewspapersUseCaseProvider)::get);
        map.put(NewsActionViewModel.class, () -> new NewsActionViewModel(saveNewsUnitUseCaseProvider.get(),
                shareNewsUseCaseProvider.get(), shareFFNewsUseCaseProvider.get(), deleteNewsUnitUseCaseProvider.get()));
        // The two NewsFeedViewModel classes come from different packages, so they are separate
        // keys. This one comes from a three-argument factory created once, when the map is built.
        map.put(app.newsfeed.NewsFeedViewModel.class, ThreeArgProviderFactory.create(downloadNewsFeedUseCaseProvider,
                sessionManagerProvider, getNewsUnitsPageUseCaseProvider)::get);
        // The other NewsFeedViewModel is built directly on the remote service.
        map.put(newsfeed2.NewsFeedViewModel.class, () -> new newsfeed2.NewsFeedViewModel(remoteServiceProvider.get()));
        // PageStore and the RalbeNix view models all share the single cached RalbeNixRepo.
        map.put(PageStore.class, () -> new PageStore(ralbeNixRepoProvider.get()));
        map.put(RalbeNixDetailViewModel.class, () -> new RalbeNixDetailViewModel(ralbeNixRepoProvider.get()));
        map.put(RalbeNixViewModel.class, () -> new RalbeNixViewModel(ralbeNixRepoProvider.get()));
        // RecordsViewModel is built by its no-argument constructor and takes nothing from this
        // component.
        map.put(RecordsViewModel.class, RecordsViewModel::new);
        map.put(WeatherViewModel.class, () -> new WeatherViewModel(weatherUseCaseProvider.get(),
                newspaperListUseCase2Provider.get(), newspaperListUseCaseProvider.get(), getNewspapersUseCase2Provider.get()));
        // Like the entries above, the factory is created once and its get() is called on each
        // request.
        map.put(VideoGroupViewModel.class, ProviderFactory.create(videoGroupsUseCaseProvider)::get);
        map.put(VideoFeedViewModel.class, () -> new VideoFeedViewModel(videoPageUseCaseProvider.get()));
        // FetchNewspapersByIdsUseCase is created directly for each view model rather than through
        // a provider field.
        map.put(NewspaperViewModel.class, () -> new NewspaperViewModel(
                new FetchNewspapersByIdsUseCase(remoteServiceProvider.get()), getNewspapersUseCaseProvider.get()));
        map.put(NewsContentViewModel.class, () -> new NewsContentViewModel(downloadNewsUnitUseCaseProvider.get(),
                saveNewsUseCaseProvider.get()));
        return map;
    }

    /** The fields every screen activity gets from BaseActivity. */
    private void injectBaseActivity(BaseActivity activity) {
        // The navigator, factory, banner listener and ad objects are cached, so every activity
        // shares them. The analytics object is fetched anew for each activity.
        activity.setNavigator(activityLauncherProvider.get());
        activity.setViewModelFactory(viewModelFactoryProvider.get());
        activity.setFirebaseAnalytics(firebaseAnalyticsProvider.get());
        // A new AppLovinAdListener for each injected activity, unlike the cached banner listener
        // on the next line.
        activity.setMaxAdViewAdClickReporter(appLovinAdListener());
        // Set as a field directly rather than through a setter.
        activity.bannerAdListener = bannerAdListenerProvider.get();
    }

    /** The fields every fragment gets from PermissionFragment. */
    private void injectPermissionFragment(PermissionFragment fragment) {
        // Unlike activities, fragments get no ad listeners here; only the factory, analytics and
        // navigator.
        fragment.setViewModelFactory(viewModelFactoryProvider.get());
        fragment.setFirebaseAnalytics(firebaseAnalyticsProvider.get());
        fragment.setNavigator(activityLauncherProvider.get());
    }

    @Override
    public ShareNewsUseCase getShareNewsUseCase() {
        // Returns whatever the factory's provider gives. The same factory also feeds
        // NewsActionViewModel.
        return shareNewsUseCaseProvider.get();
    }

    @Override
    public RalbeNixRepo getRalbeNixRepository() {
        // The cached repository, the same instance the RalbeNix view models use.
        return ralbeNixRepoProvider.get();
    }

    @Override
    public PreferenceStore getPreferenceStore() {
        return preferenceStoreProvider.get();
    }

    @Override
    public AppLovinAdListener getAdRepository() {
        // Not cached: each call returns a new AppLovinAdListener.
        return appLovinAdListener();
    }

    @Override
    public FirebaseAnalytics getFirebaseAnalytics() {
        // Not cached here. Every caller triggers a fresh call into AnalyticsModule.
        return firebaseAnalyticsProvider.get();
    }

    @Override
    public SendRalbeNixEventUseCase getSendRalbeNixEventUseCase() {
        // A new use case per call over the shared RalbeNixRepo.
        return new SendRalbeNixEventUseCase(ralbeNixRepoProvider.get());
    }

    @Override
    public NewsApiResultService getNewsApiResultService() {
        // Returns the remote service only, not the stored or combined one.
        return remoteServiceProvider.get();
    }

    @Override
    public ActivityLauncher getActivityLauncher() {
        return activityLauncherProvider.get();
    }

    @Override
    public SessionManager getSessionManager() {
        return sessionManagerProvider.get();
    }

    @Override
    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManagerProvider.get();
    }

    @Override
    public NewsRepository getNewsUnitRepository() {
        // The cached SqliteNewsRepository, the same one NewsRecordFragmentInjectorImpl passes to
        // its module.
        return newsRepositoryProvider.get();
    }

    @Override
    public void injectSplash(SplashActivity activity) {
        // The shared BaseActivity fields are set first, then the splash-specific ones.
        // SessionManager and PreferenceStore are the same cached instances the base fields depend
        // on.
        injectBaseActivity(activity);
        activity.setStoreManager(preferenceStoreProvider.get());
        activity.setAuthenticator(sessionManagerProvider.get());
        activity.setNetworkHandler(networkCheckerProvider.get());
    }

    @Override
    public void injectFFNewsRecordFeed(FFNewsRecordFeedActivity activity) {
        injectBaseActivity(activity);
        // Besides the base fields, only the preferences are bound here, through the static
        // FeedActivityBinder helper.
        binding.FeedActivityBinder.bindFeed(activity, preferenceStoreProvider.get());
    }

    @Override
    public void injectMajor(MajorActivity activity) {
        injectBaseActivity(activity);
        // Receives the same cached SessionManager and PreferenceStore that SplashActivity gets.
        activity.setAuthenticator(sessionManagerProvider.get());
        activity.setStoreManager(preferenceStoreProvider.get());
    }

    @Override
    public void injectFirstTime(FirstTimeActivity activity) {
        injectBaseActivity(activity);
        activity.setAuthenticator(sessionManagerProvider.get());
        // Here the preferences go through setPreferences rather than setStoreManager.
        activity.setPreferences(preferenceStoreProvider.get());
    }

    @Override
    public void injectPreferences(MyPreferenceActivity activity) {
        // This activity does not go through injectBaseActivity; analytics is the only thing set.
        AnalyticsInjector.setAnalytics(activity, firebaseAnalyticsProvider.get());
    }

    @Override
    public void injectNewsContentActivity(NewsContentActivity activity) {
        injectBaseActivity(activity);
        activity.setStoreManager(preferenceStoreProvider.get());
        // A new ShareReceiver for each injected activity, built with a freshly fetched
        // FirebaseAnalytics.
        activity.setShareNewsBroadcastReceiver(new ShareReceiver(firebaseAnalyticsProvider.get()));
        activity.setRemoteConfigActionManager(remoteConfigActionManagerProvider.get());
        // The helper is the cached SessionManager.
        activity.setAnalyticsHelper(sessionManagerProvider.get());
    }

    @Override
    public void injectNewsRecordFeed(NewsRecordFeedActivity activity) {
        // Only the shared BaseActivity fields are set for this activity.
        injectBaseActivity(activity);
    }

    @Override
    public void injectNewsFeed2(NewsFeedFragment2 fragment) {
        injectPermissionFragment(fragment);
        // A new adapter for each fragment, built over the shared ActivityLauncher.
        fragment.setAdapter(new NewsFeedAdapter2(activityLauncherProvider.get()));
    }

    @Override
    public void injectYoutubeVideo(YoutubeVideoFragment fragment) {
        injectPermissionFragment(fragment);
    }

    @Override
    public void injectHome(HomeFragment fragment) {
        injectPermissionFragment(fragment);
        fragment.setCallbacks(sessionManagerProvider.get());
        // A new adapter per injected fragment.
        fragment.setHomeAdapter(new HomeFeedAdapter(activityLauncherProvider.get(), firebaseAnalyticsProvider.get()));
        // LocationModule is asked on every injection, and its result is not cached by this
        // component.
        fragment.setFusedLocationProviderClient(locationModule.provideFusedLocationClient(contextProvider.get()));
        fragment.setStorageManager(preferenceStoreProvider.get());
    }

    /**
     * Each call builds a new UiInjector for the given activity, reading this component's cached
     * objects.
     */
    @Override
    public UiInjector createUiInjector(ActivityModule activityModule) {
        // A null module throws NullPointerException.
        Preconditions.checkNotNull(activityModule);
        // The new injector keeps this component and the module, and reads the parent's providers
        // when it injects.
        return new UiInjectorImpl(self, activityModule);
    }

    @Override
    public NewsRecordFragmentInjector createNewsRecordFragmentInjector(NewsRecordModule module) {
        // As with the UI injector, a null module is rejected before anything is built.
        Preconditions.checkNotNull(module);
        return new NewsRecordFragmentInjectorImpl(self, module);
    }

    @Override
    public void injectRalbeNixDetail(RalbeNixDetailFragment fragment) {
        injectPermissionFragment(fragment);
        // A new adapter per fragment. The fragment also receives the shared SessionManager.
        fragment.setAdapter(new RalbeNixAdapter());
        fragment.setAuthenticator(sessionManagerProvider.get());
    }

    @Override
    public void injectRalbeNixHome(RalbeNixHomeFragment fragment) {
        injectPermissionFragment(fragment);
        // Same adapter type as the detail fragment, but without a SessionManager.
        fragment.setAdapter(new RalbeNixAdapter());
    }

    @Override
    public void injectNewspaperOrderPref(NewspaperOrderPrefFragment fragment) {
        injectPermissionFragment(fragment);
        fragment.setNewspaperOrderPrefAdapter(new NewspaperOrderPrefAdapter());
        // The view model is requested from the shared factory at injection time, using the
        // NewspaperViewModel entry of the creator map.
        fragment.setViewModel(viewModelFactoryProvider.get().create(NewspaperViewModel.class));
        fragment.setStoreManager(preferenceStoreProvider.get());
    }

    @Override
    public void injectVideoFeed(VideoFeedFragment fragment) {
        injectPermissionFragment(fragment);
        // The header adapter is given a new AppLovinAdListener, while the footer adapter gets the
        // cached banner listener. Both use the application context.
        KernelInjector.injectHeader(fragment, new MaxAdapter(contextProvider.get(), appLovinAdListener()));
        KernelInjector.injectFooter(fragment, new MoPubAdapter(contextProvider.get(), bannerAdListenerProvider.get()));
    }

    @Override
    public void injectConnectionHolder(ConnectionHolder fragment) {
        injectPermissionFragment(fragment);
        // A new ResponseHandler for each fragment, built over the shared ActivityLauncher.
        fragment.setAdapter(new ResponseHandler(activityLauncherProvider.get()));
    }

    @Override
    public void injectAdminConfig(AdminConfigFragment fragment) {
        // Only the shared PermissionFragment fields are set for this fragment.
        injectPermissionFragment(fragment);
    }

    /**
     * Child scope bound to one activity through ActivityModule. Shared objects are read from the
     * parent component; only the pager adapters, which need the activity, are built here.
     */
    private static final class UiInjectorImpl implements UiInjector {
        private final AppComponentImpl appComponentImpl;
        /**
         * Supplies the activity objects that the pager and feed adapters need.
         */
        private final ActivityModule activityModule;

        private UiInjectorImpl(AppComponentImpl appComponentImpl, ActivityModule activityModule) {
            this.appComponentImpl = appComponentImpl;
            this.activityModule = activityModule;
        }

        @Override
        public void injectNewsFeedActivity(NewsFeedActivity activity) {
            // The base fields come from the parent's helper. Only the pager adapter depends on
            // this injector's activity.
            appComponentImpl.injectBaseActivity(activity);
            // A new pager adapter for each activity, built from the FragmentActivity that the
            // module supplies.
            NewsFeedActivityInjector.injectPresenter(activity, new NewsFeedPagerAdapter(activityModule.provideFragmentActivity()));
            NewsFeedActivityInjector.injectNavigator(activity, appComponentImpl.sessionManagerProvider.get());
            NewsFeedActivityInjector.injectRouter(activity, appComponentImpl.remoteServiceProvider.get());
            NewsFeedActivityInjector.injectAnalytics(activity, appComponentImpl.preferenceStoreProvider.get());
        }

        @Override
        public void injectNewsFeed(NewsFeedFragment fragment) {
            appComponentImpl.injectPermissionFragment(fragment);
            // A new PreferencesModule and use case are created for each injected fragment. The one
            // instance is then shared by both adapters below.
            IsUrlWatchedUseCase watched = new IsUrlWatchedUseCase(new PreferencesModule().providePreferences(appComponentImpl.contextProvider.get()));
            // Both adapters receive the same SessionManager, module-supplied activity, launcher
            // and watched-URL check. They differ only in adapter type and in the injector slot
            // they fill.
            NewsFeedFragmentInjector.injectPresenter(fragment, new AppLovinNewsFeedAdapter(appComponentImpl.sessionManagerProvider.get(), activityModule.provideActivity(), appComponentImpl.activityLauncherProvider.get(), watched));
            NewsFeedFragmentInjector.injectNavigator(fragment, new BannerNewsFeedAdapter(appComponentImpl.sessionManagerProvider.get(), activityModule.provideActivity(), appComponentImpl.activityLauncherProvider.get(), watched));
            // A new Utilities instance for each injection.
            NewsFeedFragmentInjector.injectAnalytics(fragment, new Utilities());
        }

        @Override
        public void injectNewsContent(NewsContentFragment fragment) {
            appComponentImpl.injectPermissionFragment(fragment);
            // Only the preferences are added beyond the shared fragment fields.
            fragment.setStoreManager(appComponentImpl.preferenceStoreProvider.get());
        }

        @Override
        public void injectVideoTab(VideoTabFragment fragment) {
            appComponentImpl.injectPermissionFragment(fragment);
            // A new pager adapter built from this injector's FragmentActivity.
            ContentInjector.injectListener(fragment, new VideoFeedPagerAdapter(activityModule.provideFragmentActivity()));
        }
    }

    /**
     * Child scope bound to one NewsRecordModule, which supplies the newspaper id and record mode.
     */
    private static final class NewsRecordFragmentInjectorImpl implements NewsRecordFragmentInjector {
        private final AppComponentImpl appComponentImpl;
        private final NewsRecordModule newsRecordModule;

        private NewsRecordFragmentInjectorImpl(AppComponentImpl appComponentImpl, NewsRecordModule newsRecordModule) {
            this.appComponentImpl = appComponentImpl;
            this.newsRecordModule = newsRecordModule;
        }

        @Override
        public void inject(NewsRecordFragment fragment) {
            appComponentImpl.injectPermissionFragment(fragment);
            // The module builds the view model over the parent's cached news repository.
            fragment.setViewModel(newsRecordModule.provideViewModel(appComponentImpl.newsRepositoryProvider.get()));
            // The module builds the adapter over the shared ActivityLauncher.
            fragment.setAdapter(newsRecordModule.provideAdapter(appComponentImpl.activityLauncherProvider.get()));
        }
    }

    public static final class Builder {
        /**
         * The only module callers must supply. All other modules are created in build().
         */
        private AppModule appModule;

        private Builder() {}

        public Builder appModule(AppModule appModule) {
            // Null is rejected at the time it is set, not only later in build().
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponent build() {
            // Calling build() before appModule(...) fails at this check.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // Each build() creates a separate component with its own cached objects. Two
            // components never share a PreferenceStore, database or SessionManager.
            return new AppComponentImpl(appModule, new GsonModule(), new DatabaseModule(), new NetworkModule(),
                    new AnalyticsModule(), new NewsUnitRepositoryModule(), new AdModule(), new LocationModule());
        }
    }
}
