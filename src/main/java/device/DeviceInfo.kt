package device

/**
 * The device details a feed sends with its page requests, as header name to value. Empty unless a
 * feed fills it.
 */
class DeviceInfo(private val config: Map<String, String> = emptyMap()) {
    fun getConfig(): Map<String, String> = config
}
