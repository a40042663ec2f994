/*
 * Builds NewspapersUseCase from three dependencies, two NewsApiResultService values and a
 * PreferenceStore, each fetched from its own provider whenever get() is called.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;
import app.util.PreferenceStore;

public final class NewspapersUseCaseFactory implements Provider<NewspapersUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  /**
   * Same type as firstProvider; its position in the constructor is the only thing that routes it
   * to secondaryApiService rather than apiService.
   */
  private final Provider<NewsApiResultService> secondProvider;

  private final Provider<PreferenceStore> thirdProvider;

  public NewspapersUseCaseFactory(Provider<NewsApiResultService> firstProvider,
      Provider<NewsApiResultService> secondProvider, Provider<PreferenceStore> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static NewspapersUseCaseFactory create(Provider<NewsApiResultService> firstProvider,
      Provider<NewsApiResultService> secondProvider, Provider<PreferenceStore> thirdProvider) {
    return new NewspapersUseCaseFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static NewspapersUseCase newInstance(NewsApiResultService apiService,
      NewsApiResultService secondaryApiService, PreferenceStore prefs) {
    return new NewspapersUseCase(apiService, secondaryApiService, prefs);
  }

  @Override
  public NewspapersUseCase get() {
    // Providers are queried first, second, then third, left to right; each call yields a new use
    // case, and a throw from any provider stops the ones after it.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
