/*
 * Supplies NewsFeedViewModel instances by pulling one value from each of its three providers on
 * every get() call. create is a static form of the constructor, and provideInstance is the
 * construction step that get() also passes through.
 */
package app.newsfeed;

import app.news.usecase.DownloadNewsFeedUseCase;
import app.news.usecase.GetNewsUnitsPageUseCase;
import app.session.SessionManager;
import javax.inject.Provider;

/**
 * Builds a NewsFeedViewModel from three Provider fields.
 */
public final class ThreeArgProviderFactory implements Provider<NewsFeedViewModel> {
   /**
    * sourceProvider yields the download use case, navigatorProvider the SessionManager and
    * settingsProvider the page use case; the field names don't describe these types, so go by the
    * types.
    */
   private final Provider<DownloadNewsFeedUseCase> sourceProvider;

   private final Provider<SessionManager> navigatorProvider;

   private final Provider<GetNewsUnitsPageUseCase> settingsProvider;

   public ThreeArgProviderFactory(Provider<DownloadNewsFeedUseCase> sourceProvider,
                                  Provider<SessionManager> navigatorProvider, Provider<GetNewsUnitsPageUseCase> settingsProvider) {
      this.sourceProvider = sourceProvider;
      this.navigatorProvider = navigatorProvider;
      this.settingsProvider = settingsProvider;
   }

   public static ThreeArgProviderFactory create(
           Provider<DownloadNewsFeedUseCase> sourceProvider, Provider<SessionManager> navigatorProvider,
           Provider<GetNewsUnitsPageUseCase> settingsProvider) {
      return new ThreeArgProviderFactory(sourceProvider, navigatorProvider, settingsProvider);
   }

   /**
    * Builds the view model straight from ready values, without going through the Provider fields.
    */
   public static NewsFeedViewModel provideInstance(DownloadNewsFeedUseCase sourceProvider, SessionManager navigatorProvider, GetNewsUnitsPageUseCase settingsProvider) {
      return new NewsFeedViewModel(sourceProvider, navigatorProvider, settingsProvider);
   }

   @Override
   public NewsFeedViewModel get() {
      // Each call invokes all three providers in this order and builds a fresh view model, so
      // nothing is cached here unless a provider caches on its own.
      return provideInstance(sourceProvider.get(), navigatorProvider.get(), settingsProvider.get());
   }
}
