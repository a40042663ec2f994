/*
 * Provides GetLoginUseCase objects: get() asks the held provider for a NewsApiResultService and
 * passes it to newInstance, creating a new use case on each call.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class GetLoginUseCaseFactory implements Provider<GetLoginUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public GetLoginUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetLoginUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new GetLoginUseCaseFactory(firstProvider);
  }

  public static GetLoginUseCase newInstance(NewsApiResultService apiService) {
    return new GetLoginUseCase(apiService);
  }

  @Override
  public GetLoginUseCase get() {
    // An exception thrown by the provider's get() propagates out of this method unchanged.
    return newInstance(firstProvider.get());
  }
}
