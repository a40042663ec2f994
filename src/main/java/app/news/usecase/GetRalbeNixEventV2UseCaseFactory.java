package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Holds only the provider; a new GetRalbeNixEventV2UseCase is built on every get(), with no
 * caching.
 */
public final class GetRalbeNixEventV2UseCaseFactory implements a_2<GetRalbeNixEventV2UseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public GetRalbeNixEventV2UseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetRalbeNixEventV2UseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new GetRalbeNixEventV2UseCaseFactory(firstProvider);
  }

  public static GetRalbeNixEventV2UseCase newInstance(NewsApiResultService apiService) {
    return new GetRalbeNixEventV2UseCase(apiService);
  }

  @Override
  public GetRalbeNixEventV2UseCase get() {
    return newInstance(firstProvider.get());
  }
}
