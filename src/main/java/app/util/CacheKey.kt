package app.util

import com.google.gson.reflect.TypeToken

/**
 * One stored preference entry: its key, value class, lifetime in ms (-1: never outdated), default
 * and the Gson type of generic values. Keys with the same prefKey are equal.
 */
class CacheKey<T>(fClass: Class<T>, prefKey: String, validDuration: Long, defaultValue: (() -> T?)?, val typeToken: TypeToken<*>?) {
    val type = fClass
    val key = prefKey
    val metaKey = "${prefKey}_meta"
    val outDateAfterMillis = validDuration
    val defaultFunction = defaultValue
    override fun equals(other: Any?) = other is CacheKey<*> && other.key == key
    override fun hashCode() = key.hashCode()
    override fun toString() = key
}

/** When an entry was last written. */
class CacheMeta(val savedAt: Long = System.currentTimeMillis()) {
    fun isOutdated(validDuration: Long) = validDuration >= 0 && System.currentTimeMillis() - savedAt > validDuration
}

enum class LegacyType { Boolean, Int, String, Long }

/** A key of the legacy preferences, copied once by PreferenceStore.migrateLegacyPrefs. */
class FeedListener(val data: CacheKey<*>, val type: LegacyType, val default: Any)
