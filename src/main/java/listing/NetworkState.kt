package listing

/** Where a paged load stands. */
enum class NetworkStatus { RUNNING, SUCCESS, FAILED }

/** The state of a paged load: LOADING while it runs, LOADED when done, error(msg) when it failed. */
data class NetworkState(val status: NetworkStatus, val msg: String? = null) {
    companion object {
        val LOADED = NetworkState(NetworkStatus.SUCCESS)
        val LOADING = NetworkState(NetworkStatus.RUNNING)
        fun loading() = LOADING
        fun success() = LOADED
        fun error(msg: String?) = NetworkState(NetworkStatus.FAILED, msg)
    }
}
