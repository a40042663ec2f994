/*
 * Copies a collection's elements into an Object array. The reported size is taken only as a first
 * guess, since the iterator may yield more or fewer elements. The first function always allocates
 * its own array. The second reuses the caller's array when the collection fits and marks the end
 * with null.
 */
package runtime

private val EmptyArray = arrayOfNulls<Any>(0)

public fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // Empty collections share one zero-length array instead of allocating a new one.
    if (size == 0) return EmptyArray
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EmptyArray
    var array = arrayOfNulls<Any>(size)
    var index = 0
    while (true) {
        array[index++] = iterator.next()
        if (index >= array.size) {
            if (!iterator.hasNext()) return array
            // grow
            var newSize = (array.size * 3 + 1).ushr(1)
            if (newSize <= array.size) {
                if (array.size >= Int.MAX_VALUE - 2)
                    throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            array = array.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // Fewer elements arrived than size reported, so the array is trimmed to those actually
            // written.
            return array.copyOf(index)
        }
    }
}


public fun collectionToArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        // An empty collection still marks slot 0 as the end of the caller's array.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // grow
            var newSize = (result.size * 3 + 1).ushr(1)
            if (newSize <= result.size) {
                if (result.size >= Int.MAX_VALUE - 2)
                    throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // With an array of length 5 and three elements, slots 0 to 2 hold them and slot 3
            // becomes null. Slot 4 is left as it was.
            if (result === array) {
                array[index] = null // null-terminate
                return array
            } else {
                return result.copyOf(index)
            }
        }
    }
}
