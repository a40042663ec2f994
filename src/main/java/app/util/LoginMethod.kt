package app.util

/**
 * How the user signed in; value is what LoginPair carries.
 */
enum class LoginMethod(val value: String) {
    ANONYMOUS("anonymous"),
    GOOGLE("google"),
}
