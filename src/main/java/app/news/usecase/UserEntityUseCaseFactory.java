package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * A new UserEntityUseCase comes from every get(); the constructor stores the provider without
 * checking it.
 */
public final class UserEntityUseCaseFactory implements a_2<UserEntityUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public UserEntityUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static UserEntityUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new UserEntityUseCaseFactory(firstProvider);
  }

  public static UserEntityUseCase newInstance(NewsApiResultService apiService) {
    return new UserEntityUseCase(apiService);
  }

  @Override
  public UserEntityUseCase get() {
    return newInstance(firstProvider.get());
  }
}
