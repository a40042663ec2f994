/*
 * Gives each Mark Six number from 1 to 49 a colour by membership in two fixed sets, with green for
 * the rest, and pairs it with its image from a list ordered by number. balls is built once, when
 * the object is first used.
 */
package app.markball.style

import ff.gg.hong.kong.news.newspaper.R

/** The 49 Mark Six balls by their number as text ("1" to "49"), each with its colour. */
object BallInfoRegistry {
    /**
     * Holds 17 numbers. Blue below holds 16 and none of these, which leaves 16 numbers green.
     */
    private val red = setOf(1, 2, 7, 8, 12, 13, 18, 19, 23, 24, 29, 30, 34, 35, 40, 45, 46)
    private val blue = setOf(3, 4, 9, 10, 14, 15, 20, 25, 26, 31, 36, 37, 41, 42, 47, 48)

    /**
     * Any number outside both sets comes back GREEN, even one outside 1 to 49 such as 0.
     */
    fun colorOf(number: Int): BallColor = when (number) {
        in red -> BallColor.RED
        in blue -> BallColor.BLUE
        else -> BallColor.GREEN
    }

    /** Each ball's own image: a circle in its colour with its number on it. */
    private val images = listOf(
        R.drawable.mark_six_ball_1, R.drawable.mark_six_ball_2, R.drawable.mark_six_ball_3, R.drawable.mark_six_ball_4, R.drawable.mark_six_ball_5,
        R.drawable.mark_six_ball_6, R.drawable.mark_six_ball_7, R.drawable.mark_six_ball_8, R.drawable.mark_six_ball_9, R.drawable.mark_six_ball_10,
        R.drawable.mark_six_ball_11, R.drawable.mark_six_ball_12, R.drawable.mark_six_ball_13, R.drawable.mark_six_ball_14, R.drawable.mark_six_ball_15,
        R.drawable.mark_six_ball_16, R.drawable.mark_six_ball_17, R.drawable.mark_six_ball_18, R.drawable.mark_six_ball_19, R.drawable.mark_six_ball_20,
        R.drawable.mark_six_ball_21, R.drawable.mark_six_ball_22, R.drawable.mark_six_ball_23, R.drawable.mark_six_ball_24, R.drawable.mark_six_ball_25,
        R.drawable.mark_six_ball_26, R.drawable.mark_six_ball_27, R.drawable.mark_six_ball_28, R.drawable.mark_six_ball_29, R.drawable.mark_six_ball_30,
        R.drawable.mark_six_ball_31, R.drawable.mark_six_ball_32, R.drawable.mark_six_ball_33, R.drawable.mark_six_ball_34, R.drawable.mark_six_ball_35,
        R.drawable.mark_six_ball_36, R.drawable.mark_six_ball_37, R.drawable.mark_six_ball_38, R.drawable.mark_six_ball_39, R.drawable.mark_six_ball_40,
        R.drawable.mark_six_ball_41, R.drawable.mark_six_ball_42, R.drawable.mark_six_ball_43, R.drawable.mark_six_ball_44, R.drawable.mark_six_ball_45,
        R.drawable.mark_six_ball_46, R.drawable.mark_six_ball_47, R.drawable.mark_six_ball_48, R.drawable.mark_six_ball_49
    )

    /**
     * images[n - 1] ties ball n to the nth drawable; for example, 7 maps to mark_six_ball_7 and
     * RED. Lookups need the plain text form, so "07" finds nothing.
     */
    val balls: Map<String, BallInfo> = (1..49).associate { n ->
        n.toString() to BallInfo(n, colorOf(n), images[n - 1])
    }
}
