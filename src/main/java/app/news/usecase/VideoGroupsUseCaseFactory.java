/*
 * Supplies VideoGroupsUseCase objects via the javax.inject Provider contract, each wrapping a
 * NewsApiResultService that get() fetches from the stored provider.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class VideoGroupsUseCaseFactory implements Provider<VideoGroupsUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public VideoGroupsUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static VideoGroupsUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new VideoGroupsUseCaseFactory(firstProvider);
  }

  public static VideoGroupsUseCase newInstance(NewsApiResultService apiService) {
    return new VideoGroupsUseCase(apiService);
  }

  @Override
  public VideoGroupsUseCase get() {
    // Any exception from the provider propagates out; otherwise each call returns a new use case.
    return newInstance(firstProvider.get());
  }
}
