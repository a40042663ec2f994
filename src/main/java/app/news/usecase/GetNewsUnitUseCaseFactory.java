/*
 * Creates a GetNewsUnitUseCase on every get() call, wiring in a NewsApiResultService obtained from
 * the provider given at construction.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class GetNewsUnitUseCaseFactory implements Provider<GetNewsUnitUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public GetNewsUnitUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetNewsUnitUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new GetNewsUnitUseCaseFactory(firstProvider);
  }

  /**
   * Builds the use case straight from a service the caller supplies; get() funnels through here,
   * so both routes construct it the same way.
   */
  public static GetNewsUnitUseCase newInstance(NewsApiResultService apiService) {
    return new GetNewsUnitUseCase(apiService);
  }

  @Override
  public GetNewsUnitUseCase get() {
    return newInstance(firstProvider.get());
  }
}
