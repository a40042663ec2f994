/*
 * Produces GetRalbeNixEventV2UseCase objects for javax.inject consumers, each wrapping a
 * NewsApiResultService that get() fetches from the provider handed to the constructor or create().
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

/**
 * Holds only the provider; a new GetRalbeNixEventV2UseCase is built on every get(), with no
 * caching.
 */
public final class GetRalbeNixEventV2UseCaseFactory implements Provider<GetRalbeNixEventV2UseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public GetRalbeNixEventV2UseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static GetRalbeNixEventV2UseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new GetRalbeNixEventV2UseCaseFactory(firstProvider);
  }

  public static GetRalbeNixEventV2UseCase newInstance(NewsApiResultService apiService) {
    return new GetRalbeNixEventV2UseCase(apiService);
  }

  @Override
  public GetRalbeNixEventV2UseCase get() {
    // An exception from the provider's get() escapes directly, and in that case no use case is
    // built.
    return newInstance(firstProvider.get());
  }
}
