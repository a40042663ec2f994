package app.markball

import app.markball.style.BallColor
import app.markball.style.BallInfoRegistry
import app.ralbenix.pickNumbers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Checks the ball registry's size, colours and images, and that pickNumbers draws six distinct
 * numbers from 1 to 49.
 */
class BallRulesTest {

    @Test
    fun ballsHaveTheirColourAndAnImageEach() {
        assertEquals(49, BallInfoRegistry.balls.size)
        assertEquals(BallColor.RED, BallInfoRegistry.balls["1"]!!.color)
        assertEquals(BallColor.BLUE, BallInfoRegistry.balls["10"]!!.color)
        assertEquals(BallColor.GREEN, BallInfoRegistry.balls["49"]!!.color)
        assertEquals(49, BallInfoRegistry.balls.values.map { it.imageRes }.toSet().size)
        // Seventeen red and sixteen blue balls leave sixteen of the 49 for other colours.
        assertEquals(17 to 16, BallInfoRegistry.balls.values.count { it.color == BallColor.RED } to
            BallInfoRegistry.balls.values.count { it.color == BallColor.BLUE })
    }

    @Test
    fun luckyNumbersAreSixDistinctBallsFromOneTo49() {
        val seen = mutableSetOf<Int>()
        repeat(300) {
            val numbers = pickNumbers()
            assertEquals(6, numbers.toSet().size)
            assertTrue(numbers.all { it in 1..49 })
            seen += numbers
        }
        // Seeing 49 shows the top number can be drawn; missing it by chance in 300 draws has odds
        // of about (43/49)^300, near 10^-17.
        assertTrue(49 in seen)
    }
}
