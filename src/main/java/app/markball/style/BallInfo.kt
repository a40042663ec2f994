package app.markball.style

import androidx.annotation.DrawableRes

/** One Mark Six ball: its number, its colour and the image that shows it. */
data class BallInfo(val number: Int, val color: BallColor, @DrawableRes val imageRes: Int)

enum class BallColor { RED, BLUE, GREEN }
