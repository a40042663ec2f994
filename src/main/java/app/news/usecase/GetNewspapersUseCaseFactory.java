/*
 * Builds GetNewspapersUseCase from two NewsApiResultService values taken from two separate
 * providers on each get() call.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class GetNewspapersUseCaseFactory implements Provider<GetNewspapersUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  /**
   * Has the same type as firstProvider, so a swapped constructor argument still compiles; only
   * argument order decides which service becomes apiService2.
   */
  private final Provider<NewsApiResultService> secondProvider;

  public GetNewspapersUseCaseFactory(Provider<NewsApiResultService> firstProvider,
      Provider<NewsApiResultService> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static GetNewspapersUseCaseFactory create(Provider<NewsApiResultService> firstProvider,
      Provider<NewsApiResultService> secondProvider) {
    return new GetNewspapersUseCaseFactory(firstProvider, secondProvider);
  }

  public static GetNewspapersUseCase newInstance(NewsApiResultService apiService,
      NewsApiResultService apiService2) {
    return new GetNewspapersUseCase(apiService, apiService2);
  }

  @Override
  public GetNewspapersUseCase get() {
    // Each call fetches both services anew; whether they are the same object depends on the
    // bindings behind the two providers.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
