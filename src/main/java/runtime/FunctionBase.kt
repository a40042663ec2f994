/*
 * Adds an integer arity property to c_2 for result type R.
 */
package runtime

import l5.c_2

internal interface FunctionBase<out R> : c_2<R> {
    public val arity: Int
}
