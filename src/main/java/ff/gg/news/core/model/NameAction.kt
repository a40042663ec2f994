/*
 * Pairs an integer nameRestInt with an abstract action that subclasses implement.
 */
package ff.gg.news.core.model

abstract class NameAction(val nameRestInt: Int) {
    abstract fun action()
}
