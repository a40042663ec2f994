package app.news.usecase;

import app.db.NewsRepository;
import k5.a_2;

/**
 * Unlike most factories here, this one depends on NewsRepository instead of the API service; each
 * get() builds a new use case.
 */
public final class GetNewspaperReadStatisticsUseCaseFactory implements a_2<GetNewspaperReadStatisticsUseCase> {
  private final a_2<NewsRepository> firstProvider;

  public GetNewspaperReadStatisticsUseCaseFactory(a_2<NewsRepository> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetNewspaperReadStatisticsUseCaseFactory create(a_2<NewsRepository> firstProvider) {
    return new GetNewspaperReadStatisticsUseCaseFactory(firstProvider);
  }

  public static GetNewspaperReadStatisticsUseCase newInstance(NewsRepository newsRepo) {
    return new GetNewspaperReadStatisticsUseCase(newsRepo);
  }

  @Override
  public GetNewspaperReadStatisticsUseCase get() {
    return newInstance(firstProvider.get());
  }
}
