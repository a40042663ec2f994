/*
 * Singleton holding a lazily built Gson and several in-memory LRU caches for parsed articles, HTTP
 * responses and news unit lists. Static helpers join localized language names and turn text into a
 * file-name-safe string of at most 120 bytes.
 */
package app.newsdata;

import android.content.Context;

import androidx.collection.LruCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ff.gg.news.core.model.FFNewsUnit;
import ff.gg.news.logic.NewsUnit;

import java.util.List;

import app.json.ClassTypeAdapter;
import app.language.LocaleUtils;
import response.HttpResponse;
import app.rating.ArticleParser;

public class JsonCacheManager {

  private static JsonCacheManager instance = new JsonCacheManager();

  private Gson gson;

  /**
   * The androidx LruCache counts each entry as one by default, so these limits are entry counts,
   * e.g. 100 detail parsers.
   */
  private LruCache<String, ArticleParser> newsDetailCache = new LruCache<>(100);
  private LruCache<String, ArticleParser> newsListCache = new LruCache<>(200);

  private LruCache<String, HttpResponse> mediaCache = new LruCache<>(100);

  private LruCache<Integer, List<NewsUnit>> newsUnitListCache = new LruCache<>(5);
  private LruCache<Integer, List<FFNewsUnit>> ffNewsUnitListCache = new LruCache<>(5);

  private JsonCacheManager() {}

  public static JsonCacheManager getInstance() {
    return instance;
  }

  public static String joinResourceStrings(String delimiter, Context context, LocaleUtils.LanguageOption... options) {
    StringBuilder sb = new StringBuilder();
    // The delimiter goes only between names: options (A, B) give "A<delimiter>B", and no options
    // give an empty string.
    for (int i = 0; i < options.length; ++i) {
      if (i + 1 == options.length) {
        sb.append(context.getString(options[i].nameResId));
      } else {
        sb.append(context.getString(options[i].nameResId));
        sb.append(delimiter);
      }
    }
    return sb.toString();
  }
  public static String truncateToByteLimit(StringBuilder sb) {
    byte[] titleBytes = sb.toString().getBytes();

    if (titleBytes.length > 120) {
      // Example: 130 bytes gives 10 excess, so the last 10 chars are cut in one step; the loop
      // below then drops one char at a time while the byte count still exceeds 120.
      int excessBytes = titleBytes.length - 120;
      // multi-byte text can have more excess bytes than chars
      sb.delete(Math.max(0, sb.length() - excessBytes), sb.length());
      titleBytes = sb.toString().getBytes();
    }
    while (titleBytes.length > 120) {
      sb.deleteCharAt(sb.length() - 1);
      titleBytes = sb.toString().getBytes();
    }
    return sb.toString();
  }

  public static String sanitizeFileName(String str) {
    StringBuilder sb = new StringBuilder();
    String notAllowedCar = "|\\?*<\":>/'";
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (notAllowedCar.indexOf(c) == -1) { // not found
        sb.append(c);
      }
    }
    return truncateToByteLimit(sb);
  }

  public LruCache<Integer, List<FFNewsUnit>> getFFNewsUnitCache() {
    return ffNewsUnitListCache;
  }

  public Gson getGson()
  {
    // Built on first use and registered with ClassTypeAdapter, so fields of type Class can be
    // serialized.
    if (gson == null)
    { gson = new GsonBuilder()
      .registerTypeAdapter(Class.class, new ClassTypeAdapter()).create();
    }
    return gson;
  }


  public LruCache<Integer, List<NewsUnit>> getNewsUnitCache() {
    return newsUnitListCache;
  }
}
