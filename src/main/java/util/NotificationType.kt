package util

/** The "type" a shown notification carries back to the splash screen when it is opened. */
enum class NotificationType(val value: String) {
    NEWS_UNIT("newsUnit"), NEWS_MESSAGE("newsMessage"), MARK_SIX_DRAW("ralbeNix");

    companion object {
        fun newsUnitType() = NEWS_UNIT.value
        fun newsMessageType() = NEWS_MESSAGE.value
        fun ralbeNixType() = MARK_SIX_DRAW.value
    }
}
