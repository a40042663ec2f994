/*
 * Provides SaveNewsUseCase objects, constructing each from a NewsApiResultService that get()
 * obtains from the stored provider at the moment of the call.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class SaveNewsUseCaseFactory implements Provider<SaveNewsUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public SaveNewsUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static SaveNewsUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new SaveNewsUseCaseFactory(firstProvider);
  }

  /**
   * get() uses this static builder as well, so direct construction and provider-based construction
   * match.
   */
  public static SaveNewsUseCase newInstance(NewsApiResultService apiService) {
    return new SaveNewsUseCase(apiService);
  }

  @Override
  public SaveNewsUseCase get() {
    return newInstance(firstProvider.get());
  }
}
