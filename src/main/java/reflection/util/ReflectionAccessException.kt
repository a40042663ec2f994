/*
 * Exception that wraps an IllegalAccessException and keeps it as its cause.
 */
package reflection.util

class ReflectionAccessException(cause: IllegalAccessException) : Exception(cause)
