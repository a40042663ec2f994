package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Each get() yields a new VideoPageUseCase. A null provider passes the constructor and fails with
 * NullPointerException only at get().
 */
public final class SingleRefFactory implements a_2<VideoPageUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public SingleRefFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static SingleRefFactory create(a_2<NewsApiResultService> firstProvider) {
    return new SingleRefFactory(firstProvider);
  }

  public static VideoPageUseCase newInstance(NewsApiResultService apiService) {
    return new VideoPageUseCase(apiService);
  }

  @Override
  public VideoPageUseCase get() {
    return newInstance(firstProvider.get());
  }
}
