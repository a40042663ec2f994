/*
 * Exposes the newspaper list to observers: load runs GetNewspapersUseCase with a None argument
 * through BaseViewModel's helper, passing the private MutableLiveData as destination, and
 * newspapers exposes that same holder read-only.
 */
package app.newspaper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel
import app.news.usecase.GetNewspapersUseCase
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.None

class NewspaperListViewModel(private val getMyNewspaperListResponseUseCase: GetNewspapersUseCase) : BaseViewModel() {
    private val newspapersLiveData = MutableLiveData<List<FFNewspaper>>()

    fun load() {
        executeUseCaseAndSetData(getMyNewspaperListResponseUseCase, None(), newspapersLiveData)
    }

    val newspapers: LiveData<List<FFNewspaper>>
        get() = newspapersLiveData
}
