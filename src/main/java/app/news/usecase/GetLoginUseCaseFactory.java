package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Every get() builds a separate GetLoginUseCase from a freshly requested service.
 */
public final class GetLoginUseCaseFactory implements a_2<GetLoginUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public GetLoginUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetLoginUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new GetLoginUseCaseFactory(firstProvider);
  }

  public static GetLoginUseCase newInstance(NewsApiResultService apiService) {
    return new GetLoginUseCase(apiService);
  }

  @Override
  public GetLoginUseCase get() {
    return newInstance(firstProvider.get());
  }
}
