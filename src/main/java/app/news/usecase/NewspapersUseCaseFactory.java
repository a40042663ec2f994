package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;
import app.util.PreferenceStore;

/**
 * The first two providers share a type, so a swap compiles; keep first as apiService and second as
 * secondaryApiService.
 */
public final class NewspapersUseCaseFactory implements a_2<NewspapersUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  private final a_2<NewsApiResultService> secondProvider;

  private final a_2<PreferenceStore> thirdProvider;

  public NewspapersUseCaseFactory(a_2<NewsApiResultService> firstProvider,
      a_2<NewsApiResultService> secondProvider, a_2<PreferenceStore> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static NewspapersUseCaseFactory create(a_2<NewsApiResultService> firstProvider,
      a_2<NewsApiResultService> secondProvider, a_2<PreferenceStore> thirdProvider) {
    return new NewspapersUseCaseFactory(firstProvider, secondProvider, thirdProvider);
  }

  public static NewspapersUseCase newInstance(NewsApiResultService apiService,
      NewsApiResultService secondaryApiService, PreferenceStore prefs) {
    return new NewspapersUseCase(apiService, secondaryApiService, prefs);
  }

  @Override
  public NewspapersUseCase get() {
    // Arguments are evaluated left to right, so the PreferenceStore is fetched last; a new use
    // case is built on each call.
    return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
