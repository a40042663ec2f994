package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * A fresh SaveNewsUseCase comes from each get(), with the service requested anew.
 */
public final class SaveNewsUseCaseFactory implements a_2<SaveNewsUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public SaveNewsUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static SaveNewsUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new SaveNewsUseCaseFactory(firstProvider);
  }

  public static SaveNewsUseCase newInstance(NewsApiResultService apiService) {
    return new SaveNewsUseCase(apiService);
  }

  @Override
  public SaveNewsUseCase get() {
    return newInstance(firstProvider.get());
  }
}
