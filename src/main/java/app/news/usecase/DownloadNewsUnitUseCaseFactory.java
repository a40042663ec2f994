/*
 * Shares a single stateless factory via getInstance(); every get() or newInstance() call still
 * constructs a separate DownloadNewsUnitUseCase without dependencies.
 */
package app.news.usecase;

import javax.inject.Provider;

public final class DownloadNewsUnitUseCaseFactory implements Provider<DownloadNewsUnitUseCase> {
  /**
   * This nested holder defers building INSTANCE until getInstance() first touches it, and its
   * class initialization runs once.
   */
  private static final class InstanceHolder {
    private static final DownloadNewsUnitUseCaseFactory INSTANCE = new DownloadNewsUnitUseCaseFactory();
  }

  public static DownloadNewsUnitUseCaseFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static DownloadNewsUnitUseCase newInstance() {
    return new DownloadNewsUnitUseCase();
  }

  @Override
  public DownloadNewsUnitUseCase get() {
    return newInstance();
  }
}
