/*
 * Pairs a station's display name with a grid key that may be null.
 */
package ff.gg.news.core.model

data class WeatherStation(
    val gridKey: String?,
    val name: String
)
