/*
 * Supplies AnonymousRegisterUseCase objects through the javax.inject Provider interface, building
 * each one from a NewsApiResultService fetched via the stored provider.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class AnonymousRegisterUseCaseFactory implements Provider<AnonymousRegisterUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public AnonymousRegisterUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static AnonymousRegisterUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new AnonymousRegisterUseCaseFactory(firstProvider);
  }

  public static AnonymousRegisterUseCase newInstance(NewsApiResultService apiService) {
    return new AnonymousRegisterUseCase(apiService);
  }

  @Override
  public AnonymousRegisterUseCase get() {
    // The service is fetched anew on every get() and a new use case is built each time, so whether
    // use cases share a service depends only on that provider's binding.
    return newInstance(firstProvider.get());
  }
}
