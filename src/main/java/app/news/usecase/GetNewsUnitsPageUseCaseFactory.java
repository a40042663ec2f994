package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Returns a new GetNewsUnitsPageUseCase from every get(); the provider is stored as given, with no
 * null check.
 */
public final class GetNewsUnitsPageUseCaseFactory implements a_2<GetNewsUnitsPageUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public GetNewsUnitsPageUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetNewsUnitsPageUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new GetNewsUnitsPageUseCaseFactory(firstProvider);
  }

  public static GetNewsUnitsPageUseCase newInstance(NewsApiResultService apiService) {
    return new GetNewsUnitsPageUseCase(apiService);
  }

  @Override
  public GetNewsUnitsPageUseCase get() {
    return newInstance(firstProvider.get());
  }
}
