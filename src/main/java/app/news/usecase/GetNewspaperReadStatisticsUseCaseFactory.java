/*
 * Builds GetNewspaperReadStatisticsUseCase from a NewsRepository rather than an API service,
 * fetching the repository from the stored provider on every get() and passing it to newInstance.
 */
package app.news.usecase;

import app.db.NewsRepository;
import javax.inject.Provider;

public final class GetNewspaperReadStatisticsUseCaseFactory implements Provider<GetNewspaperReadStatisticsUseCase> {
  private final Provider<NewsRepository> firstProvider;

  public GetNewspaperReadStatisticsUseCaseFactory(Provider<NewsRepository> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetNewspaperReadStatisticsUseCaseFactory create(Provider<NewsRepository> firstProvider) {
    return new GetNewspaperReadStatisticsUseCaseFactory(firstProvider);
  }

  public static GetNewspaperReadStatisticsUseCase newInstance(NewsRepository newsRepo) {
    return new GetNewspaperReadStatisticsUseCase(newsRepo);
  }

  @Override
  public GetNewspaperReadStatisticsUseCase get() {
    // Each call makes one repository lookup and builds one new use case; whether calls share a
    // repository is decided by the provider.
    return newInstance(firstProvider.get());
  }
}
