package app.markball.style

import ff.gg.hong.kong.news.newspaper.R

/** The 49 Mark Six balls by their number as text ("1" to "49"), each with its colour. */
object BallInfoRegistry {
    private val red = setOf(1, 2, 7, 8, 12, 13, 18, 19, 23, 24, 29, 30, 34, 35, 40, 45, 46)
    private val blue = setOf(3, 4, 9, 10, 14, 15, 20, 25, 26, 31, 36, 37, 41, 42, 47, 48)

    fun colorOf(number: Int): BallColor = when (number) {
        in red -> BallColor.RED
        in blue -> BallColor.BLUE
        else -> BallColor.GREEN
    }

    val balls: Map<String, BallInfo> = (1..49).associate { n ->
        val color = colorOf(n)
        n.toString() to BallInfo(n, color, when (color) {
            BallColor.RED -> R.drawable.mark_six_ball_red
            BallColor.BLUE -> R.drawable.mark_six_ball_blue
            BallColor.GREEN -> R.drawable.mark_six_ball_green
        })
    }
}
