/*
 * Creates NewspaperListUseCase objects that need a NewsApiResultService and a PreferenceStore,
 * fetching both from stored providers on each get() and combining them in newInstance.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;
import app.util.PreferenceStore;

public final class NewspaperListUseCaseFactory implements Provider<NewspaperListUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  private final Provider<PreferenceStore> secondProvider;

  public NewspaperListUseCaseFactory(Provider<NewsApiResultService> firstProvider,
      Provider<PreferenceStore> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static NewspaperListUseCaseFactory create(Provider<NewsApiResultService> firstProvider,
      Provider<PreferenceStore> secondProvider) {
    return new NewspaperListUseCaseFactory(firstProvider, secondProvider);
  }

  /**
   * Argument order mirrors the use case constructor, service then preferences; a direct caller
   * bypasses both providers.
   */
  public static NewspaperListUseCase newInstance(NewsApiResultService apiService,
      PreferenceStore prefs) {
    return new NewspaperListUseCase(apiService, prefs);
  }

  @Override
  public NewspaperListUseCase get() {
    // The service is fetched before the preferences because Java evaluates arguments left to
    // right.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
