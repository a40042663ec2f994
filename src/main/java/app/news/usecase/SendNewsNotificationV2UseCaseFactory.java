package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

public final class SendNewsNotificationV2UseCaseFactory implements a_2<SendNewsNotificationV2UseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public SendNewsNotificationV2UseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static SendNewsNotificationV2UseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new SendNewsNotificationV2UseCaseFactory(firstProvider);
  }

  /**
   * Static and provider-free, so a caller with a service in hand can construct the use case
   * without this factory.
   */
  public static SendNewsNotificationV2UseCase newInstance(NewsApiResultService apiService) {
    return new SendNewsNotificationV2UseCase(apiService);
  }

  @Override
  public SendNewsNotificationV2UseCase get() {
    // The service is requested again on each call.
    return newInstance(firstProvider.get());
  }
}
