/*
 * Builds RegisterFcmTokenUseCase objects by fetching a NewsApiResultService from the stored
 * provider inside get() and handing it to newInstance, one new use case per call.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class RegisterFcmTokenUseCaseFactory implements Provider<RegisterFcmTokenUseCase> {
  /**
   * Held, not invoked, until get(), so construction performs no lookup.
   */
  private final Provider<NewsApiResultService> firstProvider;

  public RegisterFcmTokenUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static RegisterFcmTokenUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new RegisterFcmTokenUseCaseFactory(firstProvider);
  }

  public static RegisterFcmTokenUseCase newInstance(NewsApiResultService apiService) {
    return new RegisterFcmTokenUseCase(apiService);
  }

  @Override
  public RegisterFcmTokenUseCase get() {
    return newInstance(firstProvider.get());
  }
}
