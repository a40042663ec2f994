/*
 * Builds NewspaperListUseCase2 from two NewsApiResultService values pulled from two independent
 * providers each time get() is called.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class NewspaperListUseCase2Factory implements Provider<NewspaperListUseCase2> {
  private final Provider<NewsApiResultService> firstProvider;

  /**
   * Shares its type with firstProvider, so only positional order at construction tells the two
   * apart.
   */
  private final Provider<NewsApiResultService> secondProvider;

  public NewspaperListUseCase2Factory(Provider<NewsApiResultService> firstProvider,
      Provider<NewsApiResultService> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static NewspaperListUseCase2Factory create(Provider<NewsApiResultService> firstProvider,
      Provider<NewsApiResultService> secondProvider) {
    return new NewspaperListUseCase2Factory(firstProvider, secondProvider);
  }

  public static NewspaperListUseCase2 newInstance(NewsApiResultService apiService,
      NewsApiResultService apiService2) {
    return new NewspaperListUseCase2(apiService, apiService2);
  }

  @Override
  public NewspaperListUseCase2 get() {
    // The first provider feeds apiService and the second feeds apiService2; they are queried in
    // that order, and if the first throws, the second is never queried.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
