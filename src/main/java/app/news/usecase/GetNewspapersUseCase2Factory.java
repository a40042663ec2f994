package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;
import app.util.PreferenceStore;

/**
 * Combines the API service and PreferenceStore; every get() yields a new GetNewspapersUseCase2.
 */
public final class GetNewspapersUseCase2Factory implements a_2<GetNewspapersUseCase2> {
  private final a_2<NewsApiResultService> firstProvider;

  private final a_2<PreferenceStore> secondProvider;

  public GetNewspapersUseCase2Factory(a_2<NewsApiResultService> firstProvider,
      a_2<PreferenceStore> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static GetNewspapersUseCase2Factory create(a_2<NewsApiResultService> firstProvider,
      a_2<PreferenceStore> secondProvider) {
    return new GetNewspapersUseCase2Factory(firstProvider, secondProvider);
  }

  public static GetNewspapersUseCase2 newInstance(NewsApiResultService apiService,
      PreferenceStore prefs) {
    return new GetNewspapersUseCase2(apiService, prefs);
  }

  @Override
  public GetNewspapersUseCase2 get() {
    // The arguments are evaluated left to right, so the API service is fetched before the
    // PreferenceStore on each call.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
