/*
 * Defines the app's selectable languages and turns a language code, or for most options an English
 * display word, into a java.util.Locale.
 */
package app.language;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import ff.gg.hong.kong.news.newspaper.R;

import java.util.Locale;

public class LocaleUtils {
    /**
     * Each constant carries three values: a display-name string resource, the code that
     * fromLanguageCode matches and toString returns, and a locale tag. Code and tag differ for
     * both Chinese entries, for example "zhhk" against "zh_hk".
     */
    public enum LanguageOption {

        chinese(R.string.chinese, "zhhk", "zh_hk"),
        simplifiedChinese(R.string.simplified_chinese, "zh", "zh_cn"),
        english(R.string.english, "en", "en"),
        filipino(R.string.filipino, "fil", "fil"),
        burmese(R.string.burmese, "my", "my"),
        thai(R.string.thai, "th", "th"),
        albanian(R.string.albanian, "sq", "sq"),
        malaysia(R.string.malay, "ms", "ms")
        ;

        public int nameResId;
        public String languageCode;
        public String localeTag;

        /**
         * Because this returns the code, concatenating or joining options prints, for example,
         * "fil" for filipino rather than the constant name.
         */
        public String toString() {
            return languageCode;
        }

        LanguageOption(int nameResId, String languageCode, String localeTag) {
            this.nameResId = nameResId;
            this.languageCode = languageCode;
            this.localeTag = localeTag;
        }

    }

    /**
     * The empty test runs first, so null or "" returns null before any equals call. Matching is
     * exact and case-sensitive: "en" and "English" both give Locale("en"), but "english" gives
     * null. Albanian and Malay match only by their code. As a trace, "zhhk" gives Locale("zh")
     * with no country, while "zh" gives Locale("zh", "cn"), whose country Locale stores as "CN".
     */
    @Nullable
    public static Locale fromLanguageCode(String code) {
        Locale locale = null;

        if (TextUtils.isEmpty(code)) {
            locale = null;
        }

        else if (code.equals(LanguageOption.english.languageCode) || code.equals("English")) {
            locale = new Locale("en");
        }
        else if (code.equals(LanguageOption.filipino.languageCode) || code.equals("Filipino")) {
            locale = new Locale(LanguageOption.filipino.languageCode);
        }
        else if (code.equals(LanguageOption.chinese.languageCode) || code.equals("Chinese")) {
            locale = new Locale("zh");
        }
        else if (code.equals(LanguageOption.simplifiedChinese.languageCode) || code.equals("Simplified Chinese")) {
            locale = new Locale(LanguageOption.simplifiedChinese.languageCode, "cn");
        }
        else if (code.equals(LanguageOption.thai.languageCode) || code.equals("Thai")) {
            locale = new Locale(LanguageOption.thai.languageCode);
        }
        else if (code.equals(LanguageOption.burmese.languageCode) || code.equals("\u1019\u103c\u1014\u103a\u1019\u102c\u1018\u102c\u101e\u102c")) {
            locale = new Locale(LanguageOption.burmese.languageCode);
        }
        else if (code.equals(LanguageOption.albanian.languageCode)) {
            locale = new Locale(LanguageOption.albanian.languageCode);
        }
        else if (code.equals(LanguageOption.malaysia.languageCode)) {
            locale = new Locale(LanguageOption.malaysia.languageCode);
        }

        // An unmatched code returns null.
        return locale;
    }

}
