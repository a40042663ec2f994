package app.rating

import ff.gg.news.MyApplicationClass

object RatingManager {
    /** Forgets the launches counted and any "don't show again", so the rating prompt counts afresh. */
    @JvmStatic
    fun reset() {
        AppRater.getPreferences(MyApplicationClass.getInstance()).edit().clear().apply()
    }
}
