/*
 * Supplies GetNextRalbeNixEventUseCase objects through javax.inject, passing a
 * NewsApiResultService fetched from the stored provider into the static newInstance builder.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

/**
 * Stores only the provider; each get() returns a new GetNextRalbeNixEventUseCase, so callers never
 * share one.
 */
public final class GetNextRalbeNixEventUseCaseFactory implements Provider<GetNextRalbeNixEventUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public GetNextRalbeNixEventUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetNextRalbeNixEventUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new GetNextRalbeNixEventUseCaseFactory(firstProvider);
  }

  /**
   * Usable without any factory when the caller already holds a service; get() delegates here, so
   * the two paths never diverge.
   */
  public static GetNextRalbeNixEventUseCase newInstance(NewsApiResultService apiService) {
    return new GetNextRalbeNixEventUseCase(apiService);
  }

  @Override
  public GetNextRalbeNixEventUseCase get() {
    return newInstance(firstProvider.get());
  }
}
