package app.locale

import java.util.Locale

object LocaleParser {
    /** The locale of a language tag such as "zh-HK" (or "zh_HK"); null for an empty or unknown tag. */
    fun parse(tag: String?): Locale? =
        if (tag.isNullOrEmpty()) null else Locale.forLanguageTag(tag.replace('_', '-')).takeIf { it.language.isNotEmpty() }
}
