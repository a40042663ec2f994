package either

/**
 * Holds either a Left value a or a Right value b, with accessors that branch on which one is
 * present.
 */
sealed class Either<out L, out R> {

    /**
     * Runs exactly one of the two functions and returns its result as Any.
     */
    fun fold(fnL: (L) -> Any, fnR: (R) -> Any): Any {
        return when (this) {
            is Either.Left -> fnL(a)
            is Either.Right -> fnR(b)
        }
    }

    val isLeft: Boolean
        get() = this is Either.Left

    val isRight: Boolean
        get() = this is Either.Right

    /**
     * Returns null for a Right, so a null result is ambiguous when L itself is nullable.
     */
    fun getLeft() = when (this) {
        is Either.Left -> a
        else -> null
    }

    /**
     * @return true if there is left value
     */
    inline fun ifLeft(fnL: (L) -> Any): Boolean {
        return when (this) {
            is Either.Left -> {
                fnL(a)
                true
            }
            else -> false
        }
    }

    /**
     * Returns null for a Left, with the same ambiguity when R is nullable.
     */
    fun getRight() = when (this) {
        is Either.Right -> b
        else -> null
    }

    /**
     * @return true if there is right value
     */
    inline fun ifRight(fnR: (R) -> Any): Boolean {
        return when (this) {
            is Either.Right -> {
                fnR(b)
                true
            }
            else -> false
        }
    }

    /**
     * Nothing fills the unused side, so by covariance a Left fits any Either<L, R>.
     */
    data class Left<out L>(val a: L) : Either<L, Nothing>()
    data class Right<out R>(val b: R) : Either<Nothing, R>()
}
