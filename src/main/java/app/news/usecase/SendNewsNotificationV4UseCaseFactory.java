package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

public final class SendNewsNotificationV4UseCaseFactory implements a_2<SendNewsNotificationV4UseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public SendNewsNotificationV4UseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static SendNewsNotificationV4UseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new SendNewsNotificationV4UseCaseFactory(firstProvider);
  }

  /**
   * Static and provider-free, so a caller holding a service already can construct the use case
   * without a factory.
   */
  public static SendNewsNotificationV4UseCase newInstance(NewsApiResultService apiService) {
    return new SendNewsNotificationV4UseCase(apiService);
  }

  @Override
  public SendNewsNotificationV4UseCase get() {
    // A new use case is built and the provider queried on each call.
    return newInstance(firstProvider.get());
  }
}
