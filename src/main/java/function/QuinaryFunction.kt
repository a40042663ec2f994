/*
 * Declares a callable that takes five typed arguments and returns one result.
 */
package function

interface QuinaryFunction<in P1, in P2, in P3, in P4, in P5, out R> : Function<R> {
    fun apply(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5): R
}
