package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Both providers share a type, so the compiler cannot catch a swap between them.
 */
public final class NewspaperListUseCase2Factory implements a_2<NewspaperListUseCase2> {
  private final a_2<NewsApiResultService> firstProvider;

  private final a_2<NewsApiResultService> secondProvider;

  public NewspaperListUseCase2Factory(a_2<NewsApiResultService> firstProvider,
      a_2<NewsApiResultService> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static NewspaperListUseCase2Factory create(a_2<NewsApiResultService> firstProvider,
      a_2<NewsApiResultService> secondProvider) {
    return new NewspaperListUseCase2Factory(firstProvider, secondProvider);
  }

  public static NewspaperListUseCase2 newInstance(NewsApiResultService apiService,
      NewsApiResultService apiService2) {
    return new NewspaperListUseCase2(apiService, apiService2);
  }

  @Override
  public NewspaperListUseCase2 get() {
    // Keep the order: first feeds apiService, second apiService2. A new NewspaperListUseCase2 is
    // built on every call.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
