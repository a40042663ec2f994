/*
 * Produces SendNewsNotificationV4UseCase objects, one per get() call, each wrapping a
 * NewsApiResultService fetched from the stored provider at that moment.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class SendNewsNotificationV4UseCaseFactory implements Provider<SendNewsNotificationV4UseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public SendNewsNotificationV4UseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  /**
   * Same result as the constructor; no dependency is looked up until get() runs, so creating the
   * factory makes no call on the provider.
   */
  public static SendNewsNotificationV4UseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new SendNewsNotificationV4UseCaseFactory(firstProvider);
  }

  public static SendNewsNotificationV4UseCase newInstance(NewsApiResultService apiService) {
    return new SendNewsNotificationV4UseCase(apiService);
  }

  @Override
  public SendNewsNotificationV4UseCase get() {
    return newInstance(firstProvider.get());
  }
}
