package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * Each get() builds a new use case. A null provider is accepted here and only fails with
 * NullPointerException when get() runs.
 */
public final class LoginWithGoogleAnonymousUseCaseFactory implements a_2<LoginWithGoogleAnonymousUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public LoginWithGoogleAnonymousUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static LoginWithGoogleAnonymousUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new LoginWithGoogleAnonymousUseCaseFactory(firstProvider);
  }

  public static LoginWithGoogleAnonymousUseCase newInstance(NewsApiResultService apiService) {
    return new LoginWithGoogleAnonymousUseCase(apiService);
  }

  @Override
  public LoginWithGoogleAnonymousUseCase get() {
    return newInstance(firstProvider.get());
  }
}
