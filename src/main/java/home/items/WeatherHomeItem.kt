/*
 * Home list entry for weather that tracks loading, the fetched info and whether to ask for
 * location permission.
 */
package home.items

import ff.gg.news.core.model.WeatherInfo

data class WeatherHomeItem(
    var loading : Boolean = false,
    var weatherInfo : WeatherInfo? = null,
    var requestLocationPermission : Boolean = false
): HomeItem()
