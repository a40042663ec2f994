/*
 * Declares a callable that takes three typed arguments and returns one result.
 */
package function

interface TernaryFunction<in P1, in P2, in P3, out R> : Function<R> {
    fun apply(p1: P1, p2: P2, p3: P3): R
}
