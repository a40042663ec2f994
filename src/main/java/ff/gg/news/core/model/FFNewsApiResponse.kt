/*
 * Wraps an API reply with an optional payload and error whose setters are private; it counts as
 * empty only when both are null, as empty() returns.
 */
package ff.gg.news.core.model

class FFNewsApiResponse<T> {
    val status: Boolean? = false
    var message: T? = null
        private set
    var error: ScannowError? = null
        private set

    fun isEmpty(): Boolean {
        return message == null && error == null
    }

    fun isNotEmpty(): Boolean {
        return message != null || error != null
    }

    companion object {
        fun <G>empty(): FFNewsApiResponse<G> {
            return FFNewsApiResponse<G>()
        }
    }
}
