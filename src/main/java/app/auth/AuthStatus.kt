/*
 * Declares four fixed status values with no data or behaviour attached.
 */
package app.auth

enum class AuthStatus {
    AUTHENTICATION_PROBLEM, SUCCESS, NOT_LOGGED_IN, FAILED
}
