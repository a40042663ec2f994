package errorfilter

/** Tells whether a backend error code is one of a set. */
class ErrorCodeFilter(private val errorCodes: Set<String>) {
    fun matches(errorCode: String?): Boolean = errorCode in errorCodes
}

object ErrorCodeFilterFactory {
    /** The codes that mean the backend no longer accepts the session's token. */
    fun create() = ErrorCodeFilter(setOf("UNAUTHORIZED"))
}
