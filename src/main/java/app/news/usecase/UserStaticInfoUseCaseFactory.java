/*
 * Provides UserStaticInfoUseCase objects, constructing a new one on each get() call from a
 * NewsApiResultService obtained through the stored provider.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class UserStaticInfoUseCaseFactory implements Provider<UserStaticInfoUseCase> {
  /**
   * Queried only inside get(), so each use case receives whatever service the provider returns at
   * that moment.
   */
  private final Provider<NewsApiResultService> firstProvider;

  public UserStaticInfoUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static UserStaticInfoUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new UserStaticInfoUseCaseFactory(firstProvider);
  }

  public static UserStaticInfoUseCase newInstance(NewsApiResultService apiService) {
    return new UserStaticInfoUseCase(apiService);
  }

  @Override
  public UserStaticInfoUseCase get() {
    return newInstance(firstProvider.get());
  }
}
