/*
 * Declares a file-private constant holding a remote config action name.
 */
@file:JvmName("RemoteConfigKeyKt")

package ff.gg.news.core.remoteconfig

private const val REMOTE_CONFIG_SAVE_PREF = "remote_config_action"
