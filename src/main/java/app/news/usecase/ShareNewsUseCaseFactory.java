package app.news.usecase;

import app.news.api.NewsApiResultService;
import com.google.firebase.analytics.FirebaseAnalytics;
import k5.a_2;
import app.session.SessionManager;
import app.util.PreferenceStore;

/**
 * All four dependency types differ, so a misplaced argument fails to compile instead of silently
 * miswiring.
 */
public final class ShareNewsUseCaseFactory implements a_2<ShareNewsUseCase> {
  private final a_2<SessionManager> firstProvider;

  private final a_2<PreferenceStore> secondProvider;

  private final a_2<NewsApiResultService> thirdProvider;

  private final a_2<FirebaseAnalytics> fourthProvider;

  public ShareNewsUseCaseFactory(a_2<SessionManager> firstProvider,
      a_2<PreferenceStore> secondProvider, a_2<NewsApiResultService> thirdProvider,
      a_2<FirebaseAnalytics> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static ShareNewsUseCaseFactory create(a_2<SessionManager> firstProvider,
      a_2<PreferenceStore> secondProvider, a_2<NewsApiResultService> thirdProvider,
      a_2<FirebaseAnalytics> fourthProvider) {
    return new ShareNewsUseCaseFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static ShareNewsUseCase newInstance(SessionManager sessionManager, PreferenceStore prefs,
      NewsApiResultService apiService, FirebaseAnalytics firebaseAnalytics) {
    return new ShareNewsUseCase(sessionManager, prefs, apiService, firebaseAnalytics);
  }

  @Override
  public ShareNewsUseCase get() {
    // Evaluated left to right on every call. An exception from an earlier provider stops the later
    // ones and the construction.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(),
        fourthProvider.get());
  }
}
