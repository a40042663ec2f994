package app.config

/** The ad unit ids the ad views load, and the newspapers home lists when they do not come from the server. */
object AppConfig {
    fun getFirstKey() = "YOUR_BANNER_AD_UNIT_ID"
    fun getSecondKey() = "YOUR_INTERSTITIAL_AD_UNIT_ID"
    fun getAdUnitId() = "YOUR_APP_OPEN_AD_UNIT_ID"

    /** Registry ids of the newspapers that home lists under "news" when the list does not come from the server. */
    val hongKongNewsHandles = listOf(
        "Apple_Daily", "news.mingpao", "Oriental_Daily", "HEADLINE DAILY", "thestandard", "skypost",
        "metro", "hkeconomic_times", "hongkongeconomicjounal", "hkcommericaldaily", "takungpao", "China Daily"
    )

    /** Registry ids of the sites that home lists under "online news". */
    val localNewsHandles = listOf(
        "bastillepost", "Now_News", "RTHK", "inmediahk", "Local_Press", "852news", "TheHouseNewsBlogger",
        "Hong Kong Free Press", "Truth_Media_Hong_Kong", "Apple Daily Special Topics", "apple daily video"
    )

    /** Registry ids of the sources that home lists under "other news". */
    val globalNewsHandles = listOf("SCMP", "BBC", "CNBC", "Engadget_Zh")
}
