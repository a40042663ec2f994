package app.activity

/**
 * Like Android view visibility, plus NOT_AVAILABLE as a fourth state.
 */
enum class Visibility {
    VISIBLE,
    GONE,
    INVISIBLE,
    NOT_AVAILABLE
}
