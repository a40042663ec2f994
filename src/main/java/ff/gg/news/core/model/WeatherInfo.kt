package ff.gg.news.core.model

/**
 * Weather at the station nearest to the coordinates; weatherCodes name the conditions, the last
 * one picks the icon. updatedAt is an ISO 8601 date.
 */
data class WeatherInfo(
    val station: WeatherStation?,
    val temp: Double?,
    val tempMax: Double?,
    val tempMin: Double?,
    val rh: Double?,
    val rainfall: Double?,
    val windSpeed: Double?,
    val gustSpeed: Double?,
    val weatherCodes: List<String>,
    val updatedAt: String?
)
