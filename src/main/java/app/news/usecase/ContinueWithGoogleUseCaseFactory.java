/*
 * Hands out ContinueWithGoogleUseCase objects as a javax.inject Provider; get() routes a
 * NewsApiResultService from the held provider into the static newInstance builder.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class ContinueWithGoogleUseCaseFactory implements Provider<ContinueWithGoogleUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public ContinueWithGoogleUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static ContinueWithGoogleUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new ContinueWithGoogleUseCaseFactory(firstProvider);
  }

  /**
   * Callers that already hold a service can call this directly and skip the provider lookup; get()
   * relies on it too, so both paths build the use case the same way.
   */
  public static ContinueWithGoogleUseCase newInstance(NewsApiResultService apiService) {
    return new ContinueWithGoogleUseCase(apiService);
  }

  @Override
  public ContinueWithGoogleUseCase get() {
    return newInstance(firstProvider.get());
  }
}
