/*
 * Shared constants: resource id arrays for the language labels and feature icons, plus action
 * strings built on an underscore form of the package name.
 */
package app.newsdata;

import ff.gg.hong.kong.news.newspaper.R;

public class AppConstants {
  public static final int languageLabelIds[] = {
      R.string.auto_detect,
      R.string.chinese,
      R.string.simplified_chinese,
      R.string.english
  };


  public static final int iconResIds[] = {
      R.drawable.big_photo_browsing,
      R.drawable.bookmark_read_later,
      R.drawable.customize_your_text,
      R.drawable.video_browsing};

  //----------------other-----------------
  public  static boolean  featureFlag = false;

  /**
   * Dots become underscores, giving ff_gg_hong_kong_news_newspaper; each action below appends its
   * suffix with no separator, e.g. ff_gg_hong_kong_news_newspapershare_article.
   */
  public static final String PACKAGE_PREFIX = "ff.gg.hong.kong.news.newspaper".replaceAll("\\.", "_");

  public static final String SHARE_ARTICLE_ACTION = PACKAGE_PREFIX
      + "share_article";

  public static final String SAVE_NEWS_ACTION = PACKAGE_PREFIX
      + "save_a_news";
  public static final String VIEW_BREAKING_NEWS_ACTION = PACKAGE_PREFIX
      + "view_breaking_news";

  public static final String NORMAL_REMINDER_ACTION = PACKAGE_PREFIX
      + "normal_remindar";

  public static final String BREAKING_NEWS_BROADCAST_ACTION = PACKAGE_PREFIX
      + "call_broadcast_for_breaking_news";

  public static final String CHECK_API_MANAGER_ACTION = PACKAGE_PREFIX
      + "check_api_manager";

}
