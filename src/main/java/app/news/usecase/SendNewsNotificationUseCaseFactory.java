package app.news.usecase;

import app.news.api.NewsApiResultService;
import k5.a_2;

public final class SendNewsNotificationUseCaseFactory implements a_2<SendNewsNotificationUseCase> {
  private final a_2<NewsApiResultService> firstProvider;

  public SendNewsNotificationUseCaseFactory(a_2<NewsApiResultService> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static SendNewsNotificationUseCaseFactory create(a_2<NewsApiResultService> firstProvider) {
    return new SendNewsNotificationUseCaseFactory(firstProvider);
  }

  /**
   * newInstance skips the provider, so a caller already holding a service can build the use case
   * directly.
   */
  public static SendNewsNotificationUseCase newInstance(NewsApiResultService apiService) {
    return new SendNewsNotificationUseCase(apiService);
  }

  @Override
  public SendNewsNotificationUseCase get() {
    // The provider is queried on every call, not once in the constructor.
    return newInstance(firstProvider.get());
  }
}
