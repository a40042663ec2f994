/*
 * Assembles GetNewspapersUseCase2 from two dependencies, a NewsApiResultService and a
 * PreferenceStore, each fetched from its own provider whenever get() runs.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;
import app.util.PreferenceStore;

public final class GetNewspapersUseCase2Factory implements Provider<GetNewspapersUseCase2> {
  private final Provider<NewsApiResultService> firstProvider;

  private final Provider<PreferenceStore> secondProvider;

  public GetNewspapersUseCase2Factory(Provider<NewsApiResultService> firstProvider,
      Provider<PreferenceStore> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static GetNewspapersUseCase2Factory create(Provider<NewsApiResultService> firstProvider,
      Provider<PreferenceStore> secondProvider) {
    return new GetNewspapersUseCase2Factory(firstProvider, secondProvider);
  }

  /**
   * Parameter order matches the use case constructor: service first, then preferences.
   */
  public static GetNewspapersUseCase2 newInstance(NewsApiResultService apiService,
      PreferenceStore prefs) {
    return new GetNewspapersUseCase2(apiService, prefs);
  }

  @Override
  public GetNewspapersUseCase2 get() {
    // Java evaluates arguments left to right, so the service provider is queried before the
    // preference provider; if the first throws, the second is never queried.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
