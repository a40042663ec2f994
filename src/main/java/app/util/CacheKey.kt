package app.util

import com.google.gson.reflect.TypeToken

/**
 * A typed entry of PreferenceStore: its preference key, its class (and typeToken for generic
 * types), how long a written value stays fresh (-1: always) and its default.
 */
class CacheKey<T>(
    fClass: Class<T>,
    prefKey: String,
    validDuration: Long,
    defaultValue: (() -> T)?,
    val typeToken: TypeToken<*>?
) {
    val type: Class<T> = fClass
    val key: String = prefKey
    val metaKey: String = "${prefKey}_meta"
    val outDateAfterMillis: Long = validDuration
    val defaultFunction: (() -> T)? = defaultValue

    override fun toString() = key
}
