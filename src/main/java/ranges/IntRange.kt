package ranges

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {
    
    override val start: Int
        get() = first
    override val endInclusive: Int
        get() = last

    /**
     * Checks if this range is empty, i.e., contains no elements.
     *
     * @return `true` if [first] is greater than [last], `false` otherwise.
     */
    override fun isEmpty(): kotlin.Boolean = first > last

    /**
     * Compares this object with the specified object for equality.
     */
    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        // All empty ranges are equal whatever their bounds, e.g. 1..0 equals 5..3.
        return other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    /**
     * Returns the hash code of this object.
     */
    override fun hashCode(): kotlin.Int {
        // Empty ranges share -1 to agree with equals; 2..5 hashes to 31 * 2 + 5 = 67.
        return if (isEmpty()) -1 else (31 * first + last)
    }

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
