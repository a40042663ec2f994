/*
 * Provides VideoPageUseCase objects, each built around a NewsApiResultService that get() pulls
 * from the single stored provider.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class SingleRefFactory implements Provider<VideoPageUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public SingleRefFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static SingleRefFactory create(Provider<NewsApiResultService> firstProvider) {
    return new SingleRefFactory(firstProvider);
  }

  public static VideoPageUseCase newInstance(NewsApiResultService apiService) {
    return new VideoPageUseCase(apiService);
  }

  @Override
  public VideoPageUseCase get() {
    // Each call makes one provider lookup and builds one new use case; nothing is cached on the
    // factory.
    return newInstance(firstProvider.get());
  }
}
