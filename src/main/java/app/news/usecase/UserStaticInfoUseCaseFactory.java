package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Each get() builds a new UserStaticInfoUseCase from a freshly requested service; nothing is
 * cached.
 */
public final class UserStaticInfoUseCaseFactory implements a_2<UserStaticInfoUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public UserStaticInfoUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static UserStaticInfoUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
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
