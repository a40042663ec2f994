package ff.gg.news.features.newscontent

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel
import app.news.usecase.DownloadNewsUnitUseCase
import app.news.usecase.SaveNewsUseCase
import app.newsdata.NewspaperRegistry
import app.parse.ParseNewsResponse
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.core.model.None
import ff.gg.news.logic.NewsUnit

/**
 * The state of one NewsContentFragment page: the unit it was opened with (a newspaper's NewsUnit
 * or the backend's FFNewsUnit), the parsed article once downloaded, and the bookmark result.
 */
class NewsContentViewModel(
    private val downloadNewsUnitUseCase: DownloadNewsUnitUseCase,
    private val saveNewsUseCase: SaveNewsUseCase
) : BaseViewModel() {

    var newspaperId: String? = null
    val newsUnitData = MutableLiveData<NewsUnit>()
    val ffNewsUnitData = MutableLiveData<FFNewsUnit>()
    val parseNewsResponseData = MutableLiveData<ParseNewsResponse>()
    val bookmarkResult = MutableLiveData<None>()

    /** The parsed unit when the article has been downloaded, else the unit from the feed. */
    fun getNewsUnit(): NewsUnit? = parseNewsResponseData.value?.newsUnit ?: newsUnitData.value

    /**
     * Downloads and parses the article from its newspaper's site, unless the feed already gave
     * content that can be shown at once or the newspaper is unknown.
     */
    fun loadNewsUnit(activity: Activity?) {
        val newsUnit = newsUnitData.value ?: return
        if (parseNewsResponseData.value != null || newsUnit.isCanDisplayContentImmediately()) return
        val newspaper = NewspaperRegistry.getInstance().newspapers[newspaperId] ?: return
        executeUseCaseAndSetData(
            downloadNewsUnitUseCase,
            DownloadNewsUnitUseCase.Params(newsUnit, newspaper, activity),
            parseNewsResponseData
        )
    }

    /** Saves the backend's unit to the user's saved news. */
    fun bookmarkFFNewsUnit() {
        val newsUnit = ffNewsUnitData.value ?: return
        executeUseCaseAndSetData(saveNewsUseCase, SaveNewsUseCase.Params(listOf(newsUnit.id)), bookmarkResult)
    }
}
