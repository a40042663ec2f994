package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Every get() returns a fresh WeatherUseCase; no instance is kept between calls.
 */
public final class WeatherUseCaseFactory implements a_2<WeatherUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public WeatherUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static WeatherUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new WeatherUseCaseFactory(firstProvider);
  }

  public static WeatherUseCase newInstance(NewsApiResultService apiService) {
    return new WeatherUseCase(apiService);
  }

  @Override
  public WeatherUseCase get() {
    return newInstance(firstProvider.get());
  }
}
