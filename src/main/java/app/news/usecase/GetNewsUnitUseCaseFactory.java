package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Every get() creates a fresh GetNewsUnitUseCase; the provider is queried again each time.
 */
public final class GetNewsUnitUseCaseFactory implements a_2<GetNewsUnitUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public GetNewsUnitUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetNewsUnitUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new GetNewsUnitUseCaseFactory(firstProvider);
  }

  public static GetNewsUnitUseCase newInstance(NewsApiResultService apiService) {
    return new GetNewsUnitUseCase(apiService);
  }

  @Override
  public GetNewsUnitUseCase get() {
    return newInstance(firstProvider.get());
  }
}
