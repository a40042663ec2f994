/*
 * Supplies SendNewsNotificationUseCase objects through javax.inject: get() fetches a
 * NewsApiResultService from the held provider and wraps it in a new use case every time.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class SendNewsNotificationUseCaseFactory implements Provider<SendNewsNotificationUseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public SendNewsNotificationUseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  /**
   * Static equivalent of the constructor; the provider is stored as is and queried only inside
   * get().
   */
  public static SendNewsNotificationUseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new SendNewsNotificationUseCaseFactory(firstProvider);
  }

  public static SendNewsNotificationUseCase newInstance(NewsApiResultService apiService) {
    return new SendNewsNotificationUseCase(apiService);
  }

  @Override
  public SendNewsNotificationUseCase get() {
    return newInstance(firstProvider.get());
  }
}
