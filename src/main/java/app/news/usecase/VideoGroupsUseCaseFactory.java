package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Each get() yields a separate VideoGroupsUseCase, built from a service requested on that call.
 */
public final class VideoGroupsUseCaseFactory implements a_2<VideoGroupsUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public VideoGroupsUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static VideoGroupsUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new VideoGroupsUseCaseFactory(firstProvider);
  }

  public static VideoGroupsUseCase newInstance(NewsApiResultService apiService) {
    return new VideoGroupsUseCase(apiService);
  }

  @Override
  public VideoGroupsUseCase get() {
    return newInstance(firstProvider.get());
  }
}
