/*
 * Binds a Remote Config key name to Gson type tokens for its config and result.
 */
package ff.gg.news.core.remoteconfig

import com.google.gson.reflect.TypeToken

data class RemoteConfigKey<CONFIG, RESULT>(
    val key: String,
    val configTypeToken: TypeToken<CONFIG>,
    val resultTypeToken: TypeToken<RESULT>
) {
    /**
     * Key "x" stores its result under "remote_config_action_x".
     */
    val resultKey: String
        get() = "remote_config_action_" + key
}
