/*
 * Supplies MyNewspaperViewModel instances: get() asks the stored provider for a
 * GetNewspapersUseCase on every call and wraps it in a new view model, while provideInstance does
 * the same with a use case the caller already has.
 */
package app.newsfeed;

import app.news.usecase.GetNewspapersUseCase;
import javax.inject.Provider;

public final class SingleArgProviderFactory implements Provider<MyNewspaperViewModel> {
   private final Provider<GetNewspapersUseCase> provider;

   public SingleArgProviderFactory(Provider<GetNewspapersUseCase> provider) {
      this.provider = provider;
   }

   public static SingleArgProviderFactory create(Provider<GetNewspapersUseCase> provider) {
      return new SingleArgProviderFactory(provider);
   }

   public static MyNewspaperViewModel provideInstance(GetNewspapersUseCase provider) {
      return new MyNewspaperViewModel(provider);
   }

   @Override
   public MyNewspaperViewModel get() {
      return provideInstance(provider.get());
   }
}
