package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * No state besides the provider; each get() creates a separate DeleteNewsUnitUseCase, never a
 * shared one.
 */
public final class DeleteNewsUnitUseCaseFactory implements a_2<DeleteNewsUnitUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public DeleteNewsUnitUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static DeleteNewsUnitUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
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
