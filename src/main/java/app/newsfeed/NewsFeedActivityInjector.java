/*
 * Static setters, each writing one dependency straight into a NewsFeedActivity field with no null
 * check, so null is stored as is and a repeat call overwrites the earlier value.
 */
package app.newsfeed;

import app.news.api.NewsApiResultService;
import app.session.SessionManager;
import app.util.PreferenceStore;
import ff.gg.news.features.newsfeed.NewsFeedActivity;

public final class NewsFeedActivityInjector {

   /**
    * Sets the activity's adapter field; in this class the parameter type, not the method name,
    * shows which field each method fills.
    */
   public static void injectPresenter(NewsFeedActivity instance, NewsFeedPagerAdapter adapter) {
      instance.adapter = adapter;
   }

   public static void injectNavigator(NewsFeedActivity instance, SessionManager authenticator) {
      instance.authenticator = authenticator;
   }

   public static void injectRouter(NewsFeedActivity instance, NewsApiResultService repository) {
      instance.repository = repository;
   }

   public static void injectAnalytics(NewsFeedActivity instance, PreferenceStore storeManager) {
      instance.storeManager = storeManager;
   }
}
