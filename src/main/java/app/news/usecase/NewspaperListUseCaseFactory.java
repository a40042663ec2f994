package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;
import app.util.PreferenceStore;

/**
 * Pairs the API service with PreferenceStore; every get() builds a new NewspaperListUseCase.
 */
public final class NewspaperListUseCaseFactory implements a_2<NewspaperListUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  private final a_2<PreferenceStore> secondProvider;

  public NewspaperListUseCaseFactory(a_2<NewsApiResultService> firstProvider,
      a_2<PreferenceStore> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static NewspaperListUseCaseFactory create(a_2<NewsApiResultService> firstProvider,
      a_2<PreferenceStore> secondProvider) {
    return new NewspaperListUseCaseFactory(firstProvider, secondProvider);
  }

  public static NewspaperListUseCase newInstance(NewsApiResultService apiService,
      PreferenceStore prefs) {
    return new NewspaperListUseCase(apiService, prefs);
  }

  @Override
  public NewspaperListUseCase get() {
    // Java evaluates the arguments left to right, so the API service is fetched before the
    // PreferenceStore on each call.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
