package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Every get() returns a new AnonymousRegisterUseCase; nothing is cached between calls.
 */
public final class AnonymousRegisterUseCaseFactory implements a_2<AnonymousRegisterUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public AnonymousRegisterUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static AnonymousRegisterUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new AnonymousRegisterUseCaseFactory(firstProvider);
  }

  public static AnonymousRegisterUseCase newInstance(NewsApiResultService apiService) {
    return new AnonymousRegisterUseCase(apiService);
  }

  @Override
  public AnonymousRegisterUseCase get() {
    return newInstance(firstProvider.get());
  }
}
