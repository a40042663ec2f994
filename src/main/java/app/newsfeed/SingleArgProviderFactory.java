package app.newsfeed;

import app.news.usecase.GetNewspapersUseCase;
import k5.a_2;

/**
 * Single-field variant; calls get() on its field and builds a new MyNewspaperViewModel on every
 * call.
 */
public final class SingleArgProviderFactory implements a_2<MyNewspaperViewModel> {
   private final a_2<GetNewspapersUseCase> provider;

   public SingleArgProviderFactory(a_2<GetNewspapersUseCase> provider) {
      this.provider = provider;
   }

   public static SingleArgProviderFactory create(a_2<GetNewspapersUseCase> provider) {
      return new SingleArgProviderFactory(provider);
   }

   /**
    * Builds directly from a given use case.
    */
   public static MyNewspaperViewModel provideInstance(GetNewspapersUseCase provider) {
      return new MyNewspaperViewModel(provider);
   }

   @Override
   public MyNewspaperViewModel get() {
      return provideInstance(provider.get());
   }
}
