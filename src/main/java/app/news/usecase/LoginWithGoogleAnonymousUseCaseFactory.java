/*
 * Provides LoginWithGoogleAnonymousUseCase instances, each built by newInstance around a
 * NewsApiResultService that get() obtains from the held provider at call time.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class LoginWithGoogleAnonymousUseCaseFactory implements Provider<LoginWithGoogleAnonymousUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public LoginWithGoogleAnonymousUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  /**
   * Same result as the public constructor; the provider is only stored here and is first queried
   * when get() runs.
   */
  public static LoginWithGoogleAnonymousUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new LoginWithGoogleAnonymousUseCaseFactory(firstProvider);
  }

  public static LoginWithGoogleAnonymousUseCase newInstance(NewsApiResultService apiService) {
    return new LoginWithGoogleAnonymousUseCase(apiService);
  }

  @Override
  public LoginWithGoogleAnonymousUseCase get() {
    return newInstance(firstProvider.get());
  }
}
