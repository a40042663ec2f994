/*
 * Supplies SendNewsNotificationV3UseCase objects to javax.inject consumers; get() obtains a
 * NewsApiResultService from the held provider and passes it to newInstance for a fresh use case.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class SendNewsNotificationV3UseCaseFactory implements Provider<SendNewsNotificationV3UseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public SendNewsNotificationV3UseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static SendNewsNotificationV3UseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new SendNewsNotificationV3UseCaseFactory(firstProvider);
  }

  /**
   * Direct route for callers that already hold a service, skipping the provider; get() ends here
   * too.
   */
  public static SendNewsNotificationV3UseCase newInstance(NewsApiResultService apiService) {
    return new SendNewsNotificationV3UseCase(apiService);
  }

  @Override
  public SendNewsNotificationV3UseCase get() {
    return newInstance(firstProvider.get());
  }
}
