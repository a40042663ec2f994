package app.ralbenix

import kotlin.random.Random

/**
 * Returns six distinct numbers in the order they were drawn, not sorted.
 */
fun pickNumbers(): MutableList<Int> {

    val pickedNumbers = mutableListOf<Int>()

    while (pickedNumbers.size < 49) {
        // The upper bound is exclusive, so values range from 1 to 49.
        val pickedNumber = Random.nextInt(1, 50)

        if (!pickedNumbers.contains(pickedNumber)) {
            pickedNumbers.add(pickedNumber)
        }

        if (pickedNumbers.size == 6) {
            break
        }
    }

    return pickedNumbers
}
