package app.newsfeed;

import app.util.PreferenceStore;
import ff.gg.news.features.newsfeed.NewsFeedFragment;

/**
 * Each method only assigns one field: appLovinAdapter, bannerAdapter, or feedAdapter, which holds
 * a PreferenceStore.
 */
public final class NewsFeedFragmentInjector {

   public static void injectPresenter(NewsFeedFragment instance, AppLovinAdapter appLovinAdapter) {
      instance.appLovinAdapter = appLovinAdapter;
   }

   public static void injectNavigator(NewsFeedFragment instance, BannerAdapter bannerAdapter) {
      instance.bannerAdapter = bannerAdapter;
   }

   public static void injectAnalytics(NewsFeedFragment instance, PreferenceStore feedAdapter) {
      instance.feedAdapter = feedAdapter;
   }
}
