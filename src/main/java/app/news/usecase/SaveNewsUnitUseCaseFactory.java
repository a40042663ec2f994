/*
 * Stateless factory shared through getInstance(); each get() builds a fresh SaveNewsUnitUseCase
 * that takes no dependencies.
 */
package app.news.usecase;

import javax.inject.Provider;

public final class SaveNewsUnitUseCaseFactory implements Provider<SaveNewsUnitUseCase> {
  /**
   * INSTANCE is created once, when the JVM first initializes this holder on a getInstance() call.
   */
  private static final class InstanceHolder {
    private static final SaveNewsUnitUseCaseFactory INSTANCE = new SaveNewsUnitUseCaseFactory();
  }

  public static SaveNewsUnitUseCaseFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static SaveNewsUnitUseCase newInstance() {
    return new SaveNewsUnitUseCase();
  }

  @Override
  public SaveNewsUnitUseCase get() {
    return newInstance();
  }
}
