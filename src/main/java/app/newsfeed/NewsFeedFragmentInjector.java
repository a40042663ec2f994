/*
 * Places two feed adapters and a Utilities object into a NewsFeedFragment's fields by plain
 * assignment, so nothing is checked, a null argument is stored as is, and only the last call for
 * each field counts.
 */
package app.newsfeed;

import feed.AppLovinNewsFeedAdapter;
import feed.BannerNewsFeedAdapter;
import ff.gg.news.features.newsfeed.NewsFeedFragment;
import util.Utilities;

/**
 * Each method only assigns one field: appLovinNewsFeedAdapter, bannerNewsFeedAdapter, or
 * utilities.
 */
public final class NewsFeedFragmentInjector {

   public static void injectPresenter(NewsFeedFragment instance, AppLovinNewsFeedAdapter appLovinAdapter) {
      instance.appLovinNewsFeedAdapter = appLovinAdapter;
   }

   public static void injectNavigator(NewsFeedFragment instance, BannerNewsFeedAdapter bannerAdapter) {
      instance.bannerNewsFeedAdapter = bannerAdapter;
   }

   public static void injectAnalytics(NewsFeedFragment instance, Utilities utilities) {
      instance.utilities = utilities;
   }
}
