/*
 * Provides ConfigUseCase objects, each built from two NewsApiResultService values that get()
 * fetches from two stored providers.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class PairRefFactory implements Provider<ConfigUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  /**
   * Has the same type as firstProvider, so swapping the constructor arguments would still compile;
   * argument order alone maps it to apiService2.
   */
  private final Provider<NewsApiResultService> secondProvider;

  public PairRefFactory(Provider<NewsApiResultService> firstProvider,
      Provider<NewsApiResultService> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static PairRefFactory create(Provider<NewsApiResultService> firstProvider,
      Provider<NewsApiResultService> secondProvider) {
    return new PairRefFactory(firstProvider, secondProvider);
  }

  public static ConfigUseCase newInstance(NewsApiResultService apiService,
      NewsApiResultService apiService2) {
    return new ConfigUseCase(apiService, apiService2);
  }

  @Override
  public ConfigUseCase get() {
    // Both services are fetched anew on each call, the first before the second.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
