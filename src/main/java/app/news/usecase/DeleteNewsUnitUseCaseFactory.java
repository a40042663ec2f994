/*
 * Builds a DeleteNewsUnitUseCase on each get() call by fetching a NewsApiResultService from the
 * stored provider and passing it to newInstance.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class DeleteNewsUnitUseCaseFactory implements Provider<DeleteNewsUnitUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public DeleteNewsUnitUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  /**
   * Static alternative to the constructor with the same effect; the provider is kept as given and
   * first used only when get() runs.
   */
  public static DeleteNewsUnitUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new DeleteNewsUnitUseCaseFactory(firstProvider);
  }

  public static DeleteNewsUnitUseCase newInstance(NewsApiResultService apiService) {
    return new DeleteNewsUnitUseCase(apiService);
  }

  @Override
  public DeleteNewsUnitUseCase get() {
    return newInstance(firstProvider.get());
  }
}
