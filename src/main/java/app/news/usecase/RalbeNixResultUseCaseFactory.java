package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * A new RalbeNixResultUseCase comes from every get(); the constructor stores the provider without a
 * null check.
 */
public final class RalbeNixResultUseCaseFactory implements a_2<RalbeNixResultUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public RalbeNixResultUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static RalbeNixResultUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new RalbeNixResultUseCaseFactory(firstProvider);
  }

  public static RalbeNixResultUseCase newInstance(NewsApiResultService apiService) {
    return new RalbeNixResultUseCase(apiService);
  }

  @Override
  public RalbeNixResultUseCase get() {
    return newInstance(firstProvider.get());
  }
}
