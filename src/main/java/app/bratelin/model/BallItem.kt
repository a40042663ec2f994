package app.bratelin.model

/** A ball in the picker: grey until the user taps it; the selected balls are the ones not grey. */
data class BallItem(val number: Int, val isGray: Boolean = true) {
    val id: Int get() = number
    val isSelected: Boolean get() = !isGray
}
