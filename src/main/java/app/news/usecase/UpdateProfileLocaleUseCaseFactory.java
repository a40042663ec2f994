/*
 * Supplies UpdateProfileLocaleUseCase instances through javax.inject, building each one in
 * newInstance from a NewsApiResultService fetched by get() from the stored provider.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class UpdateProfileLocaleUseCaseFactory implements Provider<UpdateProfileLocaleUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public UpdateProfileLocaleUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  /**
   * Same as calling the constructor; the provider is not queried until get(), so a failing binding
   * surfaces only then.
   */
  public static UpdateProfileLocaleUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new UpdateProfileLocaleUseCaseFactory(firstProvider);
  }

  public static UpdateProfileLocaleUseCase newInstance(NewsApiResultService apiService) {
    return new UpdateProfileLocaleUseCase(apiService);
  }

  @Override
  public UpdateProfileLocaleUseCase get() {
    return newInstance(firstProvider.get());
  }
}
