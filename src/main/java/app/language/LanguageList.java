/*
 * Pairs language options, held in a fixed-size list backed by the given array, with a label; the
 * Context constructor builds that label through JsonCacheManager.joinResourceStrings with a ", "
 * separator and then delegates.
 */
package app.language;

import android.content.Context;

import app.newsdata.JsonCacheManager;

import java.util.Arrays;
import java.util.List;

public class LanguageList {


    List<LocaleUtils.LanguageOption> items;
    private String label;

    public LanguageList(Context context, LocaleUtils.LanguageOption... items) {
        this(JsonCacheManager.joinResourceStrings(", ", context, items), items);
    }

    public LanguageList(String _label, LocaleUtils.LanguageOption... items) {
        this.items = Arrays.asList(items);
        label = _label;
    }
}
