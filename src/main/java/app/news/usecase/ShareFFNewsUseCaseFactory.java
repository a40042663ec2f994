/*
 * Builds ShareFFNewsUseCase from four dependencies, a SessionManager, a PreferenceStore, a
 * NewsApiResultService and a FirebaseAnalytics instance, each fetched from its own provider on
 * every get().
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import com.google.firebase.analytics.FirebaseAnalytics;
import javax.inject.Provider;
import app.session.SessionManager;
import app.util.PreferenceStore;

public final class ShareFFNewsUseCaseFactory implements Provider<ShareFFNewsUseCase> {
  /**
   * Providers are kept in the same order as the use case constructor's parameters, and get()
   * relies on that order when it passes them along positionally.
   */
  private final Provider<SessionManager> firstProvider;

  private final Provider<PreferenceStore> secondProvider;

  private final Provider<NewsApiResultService> thirdProvider;

  private final Provider<FirebaseAnalytics> fourthProvider;

  public ShareFFNewsUseCaseFactory(Provider<SessionManager> firstProvider,
      Provider<PreferenceStore> secondProvider, Provider<NewsApiResultService> thirdProvider,
      Provider<FirebaseAnalytics> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static ShareFFNewsUseCaseFactory create(Provider<SessionManager> firstProvider,
      Provider<PreferenceStore> secondProvider, Provider<NewsApiResultService> thirdProvider,
      Provider<FirebaseAnalytics> fourthProvider) {
    return new ShareFFNewsUseCaseFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  /**
   * Parameter order is session manager, preferences, API service, then analytics, matching the use
   * case constructor.
   */
  public static ShareFFNewsUseCase newInstance(SessionManager sessionManager, PreferenceStore prefs,
      NewsApiResultService apiService, FirebaseAnalytics firebaseAnalytics) {
    return new ShareFFNewsUseCase(sessionManager, prefs, apiService, firebaseAnalytics);
  }

  @Override
  public ShareFFNewsUseCase get() {
    // The four providers are queried left to right on every call; an exception from one stops the
    // later ones, and no use case is built.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get(),
        fourthProvider.get());
  }
}
