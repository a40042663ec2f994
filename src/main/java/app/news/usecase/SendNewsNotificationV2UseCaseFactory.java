/*
 * Builds SendNewsNotificationV2UseCase instances, each from a NewsApiResultService taken from the
 * stored provider when get() is called, with no caching between calls.
 */
package app.news.usecase;

import app.news.api.NewsApiResultService;
import javax.inject.Provider;

public final class SendNewsNotificationV2UseCaseFactory implements Provider<SendNewsNotificationV2UseCase> {
  private final Provider<NewsApiResultService> firstProvider;

  public SendNewsNotificationV2UseCaseFactory(Provider<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static SendNewsNotificationV2UseCaseFactory create(Provider<NewsApiResultService> firstProvider) {
    return new SendNewsNotificationV2UseCaseFactory(firstProvider);
  }

  public static SendNewsNotificationV2UseCase newInstance(NewsApiResultService apiService) {
    return new SendNewsNotificationV2UseCase(apiService);
  }

  @Override
  public SendNewsNotificationV2UseCase get() {
    // If the provider throws, the exception leaves get() unchanged and no use case is created.
    return newInstance(firstProvider.get());
  }
}
