package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Builds a new ConfigUseCase on every get(); nothing is cached in this factory.
 */
public final class PairRefFactory implements a_2<ConfigUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  private final a_2<NewsApiResultService> secondProvider;

  public PairRefFactory(a_2<NewsApiResultService> firstProvider,
      a_2<NewsApiResultService> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static PairRefFactory create(a_2<NewsApiResultService> firstProvider,
      a_2<NewsApiResultService> secondProvider) {
    return new PairRefFactory(firstProvider, secondProvider);
  }

  public static ConfigUseCase newInstance(NewsApiResultService apiService,
      NewsApiResultService apiService2) {
    return new ConfigUseCase(apiService, apiService2);
  }

  @Override
  public ConfigUseCase get() {
    // Both providers have the same type, so swapping them still compiles: first must feed
    // apiService, second apiService2.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
