/*
 * Holds the data for a weather screen and three newspaper lists, each in its own LiveData. Every
 * fetch method passes its use case, its parameters and its target LiveData to the base class's
 * executeUseCaseAndSetData, so no fetching or error logic lives here.
 */
package app.weather.viewmodel

import androidx.lifecycle.MutableLiveData

import app.activity.BaseViewModel

import app.news.usecase.GetNewspapersUseCase2
import app.news.usecase.NewspaperListUseCase
import app.news.usecase.NewspaperListUseCase2
import app.news.usecase.WeatherUseCase

import logging.Logger

import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.None
import ff.gg.news.core.model.WeatherInfo

import kotlinx.coroutines.Job

class WeatherViewModel(
    private val getWeatherInfoUseCase: WeatherUseCase,
    private val getOnlineNewspaperGroupUseCase: NewspaperListUseCase2,
    private val getMainNewspaperGroupUseCase: NewspaperListUseCase,
    private val getOtherNewspaperGroupUseCase: GetNewspapersUseCase2

) : BaseViewModel() {

    val weatherInfo: MutableLiveData<WeatherInfo> = MutableLiveData()
    // Newspapers
    val onlineNewspapers: MutableLiveData<List<FFNewspaper>> = MutableLiveData()
    val otherNewspapers: MutableLiveData<List<FFNewspaper>> = MutableLiveData()
    val mainNewspapers: MutableLiveData<List<FFNewspaper>> = MutableLiveData()
    fun fetchMainNewspapers(): Job = executeUseCaseAndSetData(getMainNewspaperGroupUseCase, None(), mainNewspapers)
    /**
     * Unlike the main and other fetches, this drops the returned Job, so callers cannot cancel or
     * wait on it.
     */
    fun fetchOnlineNewspapers() {
        executeUseCaseAndSetData(getOnlineNewspaperGroupUseCase, None(), onlineNewspapers)
    }
    fun fetchOtherNewspapers(): Job = executeUseCaseAndSetData(getOtherNewspaperGroupUseCase, None(), otherNewspapers)

    /**
     * Nullable coordinates are logged and passed to the use case unchecked.
     */
    fun getWeatherInfo(lat: String?, long: String?) {
        Logger.log("getWeatherInfo lat: $lat long: $long")

        executeUseCaseAndSetData(getWeatherInfoUseCase,
            WeatherUseCase.Params(lat, long), weatherInfo)
    }
}
