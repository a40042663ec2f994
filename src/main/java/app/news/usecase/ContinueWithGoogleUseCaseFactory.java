package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Each get() yields a new ContinueWithGoogleUseCase; the constructor accepts null and defers
 * failure to get().
 */
public final class ContinueWithGoogleUseCaseFactory implements a_2<ContinueWithGoogleUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public ContinueWithGoogleUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static ContinueWithGoogleUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new ContinueWithGoogleUseCaseFactory(firstProvider);
  }

  public static ContinueWithGoogleUseCase newInstance(NewsApiResultService apiService) {
    return new ContinueWithGoogleUseCase(apiService);
  }

  @Override
  public ContinueWithGoogleUseCase get() {
    return newInstance(firstProvider.get());
  }
}
