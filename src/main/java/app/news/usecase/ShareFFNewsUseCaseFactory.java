package app.news.usecase;

import app.news.api.NewsApiResultService;
import com.google.firebase.analytics.FirebaseAnalytics;
import k5.a_2;
import app.session.SessionManager;
import app.util.PreferenceStore;

/**
 * The four dependencies have distinct types, so the compiler rejects any argument placed in the
 * wrong position.
 */
public final class ShareFFNewsUseCaseFactory implements a_2<ShareFFNewsUseCase> {
  private final a_2<SessionManager> firstProvider;

  private final a_2<PreferenceStore> secondProvider;

  private final a_2<NewsApiResultService> thirdProvider;

  private final a_2<FirebaseAnalytics> fourthProvider;

  public ShareFFNewsUseCaseFactory(a_2<SessionManager> firstProvider,
      a_2<PreferenceStore> secondProvider, a_2<NewsApiResultService> thirdProvider,
      a_2<FirebaseAnalytics> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static ShareFFNewsUseCaseFactory create(a_2<SessionManager> firstProvider,
      a_2<PreferenceStore> secondProvider, a_2<NewsApiResultService> thirdProvider,
      a_2<FirebaseAnalytics> fourthProvider) {
    return new ShareFFNewsUseCaseFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static ShareFFNewsUseCase newInstance(SessionManager sessionManager, PreferenceStore prefs,
      NewsApiResultService apiService, FirebaseAnalytics firebaseAnalytics) {
    return new ShareFFNewsUseCase(sessionManager, prefs, apiService, firebaseAnalytics);
  }

  @Override
  public ShareFFNewsUseCase get() {
    // Providers are read in field order on every call. If one throws, the later ones are not
    // queried and no use case is built.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(),
        fourthProvider.get());
  }
}
