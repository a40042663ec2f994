/*
 * Process-wide singleton that builds the language choices and a list of one-time startup actions
 * when it is first requested, and exposes static tables of news source names and providers. Each
 * OneTimeAction gets its own key and the context, and the anonymous subclasses supply only
 * execute(). Both actions reset RatingManager, and the second also rewrites the stored newspaper
 * order. The constructor reads the PreferenceStore from the application component, so
 * MyApplicationClass must be initialised before getInstance is first called.
 */
package app.newsdata;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import ff.gg.news.MyApplicationClass;

import app.language.LanguageList;
import app.language.LocaleUtils;
import logging.Logger;
import app.provider.NewsProvider;
import app.rating.RatingManager;
import app.startup.DataSource;
import app.startup.OneTimeAction;
import app.util.AppPreferences;
import app.util.PreferenceStore;
import newsfeed.FeedConfig;

import java.util.ArrayList;
import java.util.List;

public class AppInitializer {

  public static final String[] newsSourceNames = new String[] {
    "thestandnews", "Oriental_Daily", "Now_News", "HEADLINE DAILY",
    "thestandard", "SCMP", "apple daily video", "news.mingpao",
    "RTHK", "skypost", "AM730", "Apple_Daily", "hongkongeconomicjounal", "metro", "hkeconomic_times", "Engadget_Zh",
    "Truth_Media_Hong_Kong", "Local_Press", "852news", "hkcommericaldaily", "bastillepost", "inmediahk", "TheHouseNewsBlogger",
    "Hong Kong Free Press", "The_Standard_Hk_Eng", "China Daily", "CNBC", "BBC", "Telegraph", "takungpao"
  };


  public static final NewsProvider[] defaultProviders = new NewsProvider[]{
      NewsProvider.DEFAULT
  };

  public static FeedConfig[] newspaperList = new FeedConfig[]{};

  /**
   * Empty array, so getDataSources always returns a zero-length array.
   */
  private final DataSource[] dataSources = new DataSource[]{
  };
  public final LanguageList[] languageOptions;
  public final OneTimeAction[] oneTimeActions;

  private static AppInitializer instance;

  /**
   * Only the first call's context is used; later calls return the same instance whatever context
   * they pass.
   */
  public static AppInitializer getInstance(Context appContext) {
    if (instance == null) {
      instance = new AppInitializer(appContext);
    }
    return instance;
  }

  private AppInitializer(Context appContext) {

    PreferenceStore preferenceStore = MyApplicationClass.Companion
        .getInstance()
        .getAppComponent()
        .getPreferenceStore();
    this.languageOptions = new LanguageList[] {
        new LanguageList(appContext, LocaleUtils.LanguageOption.chinese, LocaleUtils.LanguageOption.chinese),
        new LanguageList(appContext, LocaleUtils.LanguageOption.english, LocaleUtils.LanguageOption.english),
    };
    //每个一次性事项以自己的key记录是否已执行
    this.oneTimeActions = new OneTimeAction[]{
        new OneTimeAction("one_time_action__version_update_v17", appContext) {
          @Override protected void execute() {
            RatingManager.reset();
          }
        },
        new OneTimeAction("one_time_action_add_apple_daily_special_topics", appContext) {
          @Override
          protected void execute() {
            Logger.log("ONE_TIME_ACTION_ADD_APPLE_DAILY_SPECIAL_TOPICS");
            RatingManager.reset();
            // Reads the saved order as a JSON array string; if nothing is stored, the insert is
            // skipped and only a log line is written.
            String newspaperOrderStr = preferenceStore.getValue(AppPreferences.INSTANCE.getNewspaperOrder());
            if (!TextUtils.isEmpty(newspaperOrderStr)) {
              try {
                Gson gson = JsonCacheManager.getInstance().getGson();
                // Parsed into a raw ArrayList, so the JSON strings are matched by equals against
                // the plain string literals below.
                List list = gson.fromJson(newspaperOrderStr,
                    ArrayList.class);
                Logger.log("newspaperList: %s", list);
                if (!list.contains("Apple Daily Special Topics")) {
                  // The new entry goes right after Apple_Daily; if that name is missing, indexOf
                  // gives -1 and the entry is inserted at position 0.
                  int hkgpoIndex = list.indexOf("Apple_Daily");
                  list.add(hkgpoIndex + 1, "Apple Daily Special Topics");

                  String json = gson.toJson(list);
                  Logger.log("One time aaction sepcial topcis %s", json);
                  preferenceStore.putOrRemove(AppPreferences.INSTANCE.getNewspaperOrder(), json);
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            } else {
              Logger.log("newspaperOrderStr is empty");
            }
          }
        },
    };
  }

  public DataSource[] getDataSources() {
    return this.dataSources;
  }
}
