package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Both dependencies have the same type, so an argument swap compiles silently.
 */
public final class GetNewspapersUseCaseFactory implements a_2<GetNewspapersUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  private final a_2<NewsApiResultService> secondProvider;

  public GetNewspapersUseCaseFactory(a_2<NewsApiResultService> firstProvider,
      a_2<NewsApiResultService> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static GetNewspapersUseCaseFactory create(a_2<NewsApiResultService> firstProvider,
      a_2<NewsApiResultService> secondProvider) {
    return new GetNewspapersUseCaseFactory(firstProvider, secondProvider);
  }

  public static GetNewspapersUseCase newInstance(NewsApiResultService apiService,
      NewsApiResultService apiService2) {
    return new GetNewspapersUseCase(apiService, apiService2);
  }

  @Override
  public GetNewspapersUseCase get() {
    // Argument order matters: first goes to apiService, second to apiService2. Both providers are
    // read again on every call.
    return newInstance(firstProvider.get(), secondProvider.get());
  }
}
