package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

public final class UpdateProfileLocaleUseCaseFactory implements a_2<UpdateProfileLocaleUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public UpdateProfileLocaleUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static UpdateProfileLocaleUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new UpdateProfileLocaleUseCaseFactory(firstProvider);
  }

  /**
   * newInstance does not touch the provider, so a caller with a service can build the use case
   * directly.
   */
  public static UpdateProfileLocaleUseCase newInstance(NewsApiResultService apiService) {
    return new UpdateProfileLocaleUseCase(apiService);
  }

  @Override
  public UpdateProfileLocaleUseCase get() {
    // The service is fetched again on every call.
    return newInstance(firstProvider.get());
  }
}
