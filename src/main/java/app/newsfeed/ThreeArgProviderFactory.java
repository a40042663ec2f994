package app.newsfeed;

import app.news.usecase.DownloadNewsFeedUseCase;
import app.news.usecase.GetNewsUnitsPageUseCase;
import app.session.SessionManager;
import k5.a_2;

/**
 * Builds a NewsFeedViewModel from three a_2 fields.
 */
public final class ThreeArgProviderFactory implements a_2<NewsFeedViewModel> {
   private final a_2<DownloadNewsFeedUseCase> sourceProvider;

   private final a_2<SessionManager> navigatorProvider;

   private final a_2<GetNewsUnitsPageUseCase> settingsProvider;

   public ThreeArgProviderFactory(a_2<DownloadNewsFeedUseCase> sourceProvider,
                                  a_2<SessionManager> navigatorProvider, a_2<GetNewsUnitsPageUseCase> settingsProvider) {
      // Fields keep the constructor's order, and get() reads them in that same order.
      this.sourceProvider = sourceProvider;
      this.navigatorProvider = navigatorProvider;
      this.settingsProvider = settingsProvider;
   }

   public static ThreeArgProviderFactory create(
           a_2<DownloadNewsFeedUseCase> sourceProvider, a_2<SessionManager> navigatorProvider,
           a_2<GetNewsUnitsPageUseCase> settingsProvider) {
      return new ThreeArgProviderFactory(sourceProvider, navigatorProvider, settingsProvider);
   }

   /**
    * Builds the view model straight from ready values, without going through the a_2 fields.
    */
   public static NewsFeedViewModel provideInstance(DownloadNewsFeedUseCase sourceProvider, SessionManager navigatorProvider, GetNewsUnitsPageUseCase settingsProvider) {
      return new NewsFeedViewModel(sourceProvider, navigatorProvider, settingsProvider);
   }

   @Override
   public NewsFeedViewModel get() {
      return provideInstance(sourceProvider.get(), navigatorProvider.get(), settingsProvider.get());
   }
}
