/*
 * Maps weather condition keys to drawable resource IDs for icons. Several conditions share one
 * icon, e.g. "cloudy" and "overcast" both give ic_cloudy, and every listed moon phase gives
 * ic_moon.
 */
package app.weather

import ff.gg.hong.kong.news.newspaper.R

object WeatherIconMap {
/**
 * Lookup is by exact key, so icons["fog"] or any other unlisted key returns null, and keys must be
 * spelled as listed, e.g. "waning_gibbous" has no "night_" prefix.
 */
val icons = mapOf(
        "sunny" to R.drawable.ic_sunny ,
        "sunny_periods" to R.drawable.ic_cloudy_with_sun,
        "sunny_intervals" to R.drawable.ic_cloudy_with_sun,
        "sunny_periods_with_a_few_showers" to R.drawable.ic_rainy_with_sun,
        "sunny_intervals_with_showers" to R.drawable.ic_rainy_with_sun,
        "cloudy" to R.drawable.ic_cloudy,
        "overcast" to R.drawable.ic_cloudy,
        "light_rain" to R.drawable.ic_rainy,
        "rain" to R.drawable.ic_rainy,
        "heavy_rain" to R.drawable.ic_heavy_rain,
        "thunderstorms" to R.drawable.ic_thunder,
        "night_fine_star" to R.drawable.ic_star,
        "night_waxing_crescent" to R.drawable.ic_moon,
        "night_waxing_gibbous" to R.drawable.ic_moon,
        "night_full_moon" to R.drawable.ic_moon,
        "waning_gibbous" to R.drawable.ic_moon,
        "waning_crescent" to R.drawable.ic_moon,
        "night_mainly_cloudy" to R.drawable.ic_cloudy_moon,
        "night_mainly_fine" to R.drawable.ic_cloudy_moon,
        "windy" to R.drawable.ic_windy_with_sun
)
}
