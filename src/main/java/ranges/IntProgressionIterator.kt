/*
 * Steps from first toward last by step and stops when a value equals last: for example, first 1,
 * last 5 and step 2 yield 1, 3, 5.
 */
package ranges

class IntProgressionIterator(
    first: Int,
    private val last: Int,
    private val step: Int
) : IntIterator() {
    private var hasNextFlag = if (step > 0) first <= last else first >= last
    /**
     * An empty progression parks next at last, so the first nextInt call throws.
     */
    private var next = if(hasNextFlag) first else last
    override fun nextInt(): Int {
        val value = next
        if(value == last) {
            if (!hasNextFlag) throw kotlin.NoSuchElementException()
            hasNextFlag = false
            return value
        }
        next += step
        return value
    }
    override fun hasNext(): Boolean {
        return hasNextFlag
    }
}
