package app.util

/** Builds the mutable lists that feed configs hand their categories in. */
object ListBuilder {
    @JvmStatic
    fun <T> of(vararg items: T): MutableList<T> = items.toMutableList()

    @JvmStatic
    fun <T> build(vararg items: T): MutableList<T> = items.toMutableList()

}
