/*
 * Builds UserEntityUseCase objects: get() asks the held provider for a NewsApiResultService and
 * wraps it in a new use case on every call.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class UserEntityUseCaseFactory implements Provider<UserEntityUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public UserEntityUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static UserEntityUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new UserEntityUseCaseFactory(firstProvider);
  }

  public static UserEntityUseCase newInstance(NewsApiResultService apiService) {
    // Callers with a service in hand can build the use case directly here; get() shares this path.
    return new UserEntityUseCase(apiService);
  }

  @Override
  public UserEntityUseCase get() {
    return newInstance(firstProvider.get());
  }
}
