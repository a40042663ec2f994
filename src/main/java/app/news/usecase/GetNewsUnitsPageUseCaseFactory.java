/*
 * Supplies GetNewsUnitsPageUseCase instances via javax.inject Provider; each get() fetches a
 * NewsApiResultService from the stored provider and constructs a new use case around it.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class GetNewsUnitsPageUseCaseFactory implements Provider<GetNewsUnitsPageUseCase> {
  /**
   * Consulted lazily: nothing is fetched at construction, only inside get().
   */
  private final Provider<NewsApiResultService> firstProvider;

  public GetNewsUnitsPageUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetNewsUnitsPageUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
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
