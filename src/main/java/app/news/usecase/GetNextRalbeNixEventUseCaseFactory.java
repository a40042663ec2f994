package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Stores only the provider; each get() returns a new GetNextRalbeNixEventUseCase, so callers never
 * share one.
 */
public final class GetNextRalbeNixEventUseCaseFactory implements a_2<GetNextRalbeNixEventUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public GetNextRalbeNixEventUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetNextRalbeNixEventUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new GetNextRalbeNixEventUseCaseFactory(firstProvider);
  }

  public static GetNextRalbeNixEventUseCase newInstance(NewsApiResultService apiService) {
    return new GetNextRalbeNixEventUseCase(apiService);
  }

  @Override
  public GetNextRalbeNixEventUseCase get() {
    return newInstance(firstProvider.get());
  }
}
