/*
 * Declares a callable with one argument, invoked through the invoke operator as f(x).
 */
package function

interface UnaryFunction<in P1, out R> : Function<R> {
    operator fun invoke(p1: P1): R
}
