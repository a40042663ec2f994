/*
 * Assembles ShareNewsUseCase objects from a SessionManager, a PreferenceStore, a
 * NewsApiResultService and a FirebaseAnalytics instance, fetching all four from stored providers
 * each time get() runs.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import com.google.firebase.analytics.FirebaseAnalytics;
import javax.inject.Provider;
import app.session.SessionManager;
import app.util.PreferenceStore;

public final class ShareNewsUseCaseFactory implements Provider<ShareNewsUseCase> {
  private final Provider<SessionManager> firstProvider;

  private final Provider<PreferenceStore> secondProvider;

  private final Provider<NewsApiResultService> thirdProvider;

  private final Provider<FirebaseAnalytics> fourthProvider;

  /**
   * Only stores the providers; none is called here, so building the factory triggers no lookups.
   */
  public ShareNewsUseCaseFactory(Provider<SessionManager> firstProvider,
      Provider<PreferenceStore> secondProvider, Provider<NewsApiResultService> thirdProvider,
      Provider<FirebaseAnalytics> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static ShareNewsUseCaseFactory create(Provider<SessionManager> firstProvider,
      Provider<PreferenceStore> secondProvider, Provider<NewsApiResultService> thirdProvider,
      Provider<FirebaseAnalytics> fourthProvider) {
    return new ShareNewsUseCaseFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  /**
   * Takes ready dependencies in the use case constructor's order, letting callers bypass the
   * providers; get() also ends here.
   */
  public static ShareNewsUseCase newInstance(SessionManager sessionManager, PreferenceStore prefs,
      NewsApiResultService apiService, FirebaseAnalytics firebaseAnalytics) {
    return new ShareNewsUseCase(sessionManager, prefs, apiService, firebaseAnalytics);
  }

  @Override
  public ShareNewsUseCase get() {
    // Arguments are evaluated left to right, so session, preferences, service and analytics are
    // fetched in that order, anew on each call.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(),
        fourthProvider.get());
  }
}
