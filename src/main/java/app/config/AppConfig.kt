package app.config

/** The ad unit ids the ad views load. */
object AppConfig {
    fun getFirstKey() = "YOUR_BANNER_AD_UNIT_ID"
    fun getSecondKey() = "YOUR_INTERSTITIAL_AD_UNIT_ID"
    fun getAdUnitId() = "YOUR_APP_OPEN_AD_UNIT_ID"
}
