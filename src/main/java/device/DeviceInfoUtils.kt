package device

import androidx.core.util.Pair

object DeviceInfoUtils {
    /** Turns the device details into request headers, in the map's order. */
    @JvmStatic
    fun toRequestConfig(config: Map<String, String>): List<Pair<String, String>> =
        config.map { Pair(it.key, it.value) }
}
