/*
 * Decides whether a remote-triggered action should run by comparing its JSON config from Firebase
 * Remote Config with the last recorded outcome, which is kept as JSON in private shared
 * preferences. getConfig and getResult parse with Gson through the key's type tokens and turn any
 * failure into null. shouldPerformAction combines the two reads. markResult and saveResult write a
 * new outcome under the key's resultKey. Until a run is recorded, shouldPerformAction keeps
 * answering true whenever the config allows it.
 */
package ff.gg.news.core.remoteconfig

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson

import logging.Logger

class RemoteConfigActionManager(
    application: Context,
    val gson: Gson,
) {

    /**
     * Resolved on first use, so the Firebase instance is not touched when the manager is built.
     */
    val remoteConfig: FirebaseRemoteConfig by lazy {
        Firebase.remoteConfig
    }

    var sharedPreferences: SharedPreferences =
        application.getSharedPreferences("remote_config_action_manager", Context.MODE_PRIVATE)


    fun <CONFIG, RESULT> getConfig(remoteConfigKey: RemoteConfigKey<CONFIG, RESULT>): CONFIG? {
        return try {
            remoteConfig.getString(remoteConfigKey.key).also {
                // ensureInitialized() only reports the task's state at this moment; nothing here
                // waits for initialization.
                Logger.log("remote Config key: ${remoteConfigKey.key} getString: $it initialized: ${remoteConfig.ensureInitialized().isSuccessful}")
            }.run {
                // The target type comes from the key's TypeToken, so generic configs such as
                // RemoteActionConfig<Unit> parse as full types.
                gson.fromJson(
                    this,
                    remoteConfigKey.configTypeToken.type
                )
            }
        } catch (e: Exception) {
            // Malformed JSON or a type mismatch ends here, and the caller sees null as if no
            // config existed.
            e.printStackTrace()
            null
        }
    }

    fun <CONFIG, RESULT> getResult(remoteConfigKey: RemoteConfigKey<CONFIG, RESULT>): RESULT? {
        return try {
            // If nothing has been saved yet, the stored string is null and Gson returns null,
            // which means the action was never recorded.
            sharedPreferences.getString(remoteConfigKey.resultKey, null)
                .run { gson.fromJson(this, remoteConfigKey.resultTypeToken.type) }
        } catch (e: Exception) {
            // a stored result that can no longer be parsed is dropped
            sharedPreferences.edit().remove(remoteConfigKey.resultKey).apply()

            e.printStackTrace()
            null
        }
    }


    /**
     * Stamps a new outcome with the current time and the config's versionCode, then saves it; it
     * returns null and saves nothing when the config cannot be read.
     */
    fun <A : RemoteActionConfig<*>> markResult(
        remoteConfigKey: RemoteConfigKey<A, RemoteActionResult>,
        finished: Boolean,
    ): RemoteActionResult? {
        return getConfig(remoteConfigKey)?.let {
            RemoteActionResult(
                versionCode = it.versionCode,
                lastTryMillis = System.currentTimeMillis(),
                finished = finished
            ).apply {
                saveResult(remoteConfigKey, this)
            }
        }
    }

    fun saveResult(
        remoteConfigKey: RemoteConfigKey<*, *>,
        remoteActionResult: RemoteActionResult
    ) {
        sharedPreferences.edit().putString(remoteConfigKey.resultKey, gson.toJson(remoteActionResult))
            .apply()
    }


    /**
     * return type first -> if we should perform the action or not
     * return type second -> action config
     * action config will be null if return false for first
     */
    fun <CONFIG : RemoteActionConfig<*>> shouldPerformAction(
        remoteConfigKey: RemoteConfigKey<CONFIG, RemoteActionResult>,
    ): Pair<Boolean, CONFIG?> {

        val config: CONFIG? = getConfig(remoteConfigKey)

        val lastPerformedAction: RemoteActionResult? = getResult(
            remoteConfigKey = remoteConfigKey
        )

        // The action can be allowed only when the config parsed and its t flag is set; every other
        // path falls through to false.
        if (config != null && config.t) {
            val now = System.currentTimeMillis()
            if (lastPerformedAction == null) {
                return Pair(
                    true,
                    config
                )
            }
            // An unfinished attempt is retried only after fallBackTimeMillis has passed. For
            // example, tried at 1000 with a fallback of 500, it runs again once now exceeds 1500.
            if (!lastPerformedAction.finished && now > lastPerformedAction.lastTryMillis + config.fallBackTimeMillis) {
                return Pair(
                    true,
                    config
                )
            }
            // A higher remote versionCode reruns the action even if it finished, for example
            // stored 2 and config 3.
            if (lastPerformedAction.versionCode < config.versionCode) {
                return Pair(
                    true,
                    config
                )
            }
        }
        return Pair(
            false,
            null
        )
    }
}
