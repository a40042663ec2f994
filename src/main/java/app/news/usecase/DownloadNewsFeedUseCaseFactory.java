package app.news.usecase;

import k5.a_2;

/**
 * Holder idiom: INSTANCE is created on the first getInstance() call, and class initialization
 * makes it thread-safe.
 */
public final class DownloadNewsFeedUseCaseFactory implements a_2<DownloadNewsFeedUseCase> {
  private static final class InstanceHolder {
    private static final DownloadNewsFeedUseCaseFactory INSTANCE = new DownloadNewsFeedUseCaseFactory();
  }

  public static DownloadNewsFeedUseCaseFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static DownloadNewsFeedUseCase newInstance() {
    return new DownloadNewsFeedUseCase();
  }

  @Override
  public DownloadNewsFeedUseCase get() {
    return newInstance();
  }
}
