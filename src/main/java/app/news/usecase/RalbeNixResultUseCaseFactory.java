/*
 * Supplies RalbeNixResultUseCase objects for javax.inject callers, wrapping a NewsApiResultService
 * that is fetched from the stored provider only when get() runs.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

/**
 * A new RalbeNixResultUseCase comes from every get(); the constructor stores the provider without a
 * null check.
 */
public final class RalbeNixResultUseCaseFactory implements Provider<RalbeNixResultUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public RalbeNixResultUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static RalbeNixResultUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new RalbeNixResultUseCaseFactory(firstProvider);
  }

  /**
   * Lets a caller holding a service build the use case directly; get() routes through here, so
   * both paths construct it identically.
   */
  public static RalbeNixResultUseCase newInstance(NewsApiResultService apiService) {
    return new RalbeNixResultUseCase(apiService);
  }

  @Override
  public RalbeNixResultUseCase get() {
    return newInstance(firstProvider.get());
  }
}
