/*
 * Stateless provider of DownloadNewsFeedUseCase: getInstance() returns one shared factory, while
 * each get() still builds a new use case.
 */
package app.news.usecase;

import javax.inject.Provider;

public final class DownloadNewsFeedUseCaseFactory implements Provider<DownloadNewsFeedUseCase> {
  /**
   * The JVM initializes this holder on first access, so INSTANCE is created lazily and exactly
   * once.
   */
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
