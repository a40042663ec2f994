package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

/**
 * A new RegisterFcmTokenUseCase comes from every get(); a null provider fails only at get().
 */
public final class RegisterFcmTokenUseCaseFactory implements a_2<RegisterFcmTokenUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public RegisterFcmTokenUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static RegisterFcmTokenUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new RegisterFcmTokenUseCaseFactory(firstProvider);
  }

  public static RegisterFcmTokenUseCase newInstance(NewsApiResultService apiService) {
    return new RegisterFcmTokenUseCase(apiService);
  }

  @Override
  public RegisterFcmTokenUseCase get() {
    return newInstance(firstProvider.get());
  }
}
