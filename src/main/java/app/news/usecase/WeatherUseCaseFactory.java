/*
 * Builds a WeatherUseCase on each get() call from a NewsApiResultService fetched through the
 * provider held since construction.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class WeatherUseCaseFactory implements Provider<WeatherUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public WeatherUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static WeatherUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new WeatherUseCaseFactory(firstProvider);
  }

  /**
   * Lets a caller with a service build the use case directly; get() delegates here as well.
   */
  public static WeatherUseCase newInstance(NewsApiResultService apiService) {
    return new WeatherUseCase(apiService);
  }

  @Override
  public WeatherUseCase get() {
    return newInstance(firstProvider.get());
  }
}
