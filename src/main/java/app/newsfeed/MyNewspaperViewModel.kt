/*
 * Holds the state of a screen that lists the user's newspapers as LiveData fields. Loading, saving
 * and deleting each go through executeUseCaseAndSetData from BaseViewModel, paired with the
 * LiveData that receives the outcome. Observers read those outcomes through getters: newspapers
 * via getNewspaperList, actionResult via getActionResult and saveResult via getSaveResult.
 * Selection state (position, newspaper, name, identifier, categories) is only stored here and set
 * by callers.
 */
package app.newsfeed

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel
import app.news.api.NewsApiResultService
import app.news.usecase.GetNewspapersUseCase
import app.news.usecase.SaveAllNewsUseCase
import app.news.usecase.SaveNewsUseCase
import ff.gg.news.core.model.FFNewspaper
import ff.gg.news.core.model.None
import ff.gg.news.core.model.SaveAllNewsResult
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory

class MyNewspaperViewModel constructor(private val getMyNewspaperListResponseUseCase: GetNewspapersUseCase) : BaseViewModel() {
    val mode = MutableLiveData<String>()
    private val selectedPosition = MutableLiveData<Int>()
    /**
     * Starts as an empty list, so getCategories returns an empty list rather than null until a
     * caller assigns another value.
     */
    private val categories = MutableLiveData<List<NewspaperCategory>>(emptyList())
    private val newspaperName = MutableLiveData<String>()
    private val selectedNewspaper = MutableLiveData<FFNewspaper>()
    private val actionResult = MutableLiveData<None>()
    private val saveResult = MutableLiveData<SaveAllNewsResult>()
    private val newspaperIdentifier = MutableLiveData<String>()
    private val newspapers = MutableLiveData<List<FFNewspaper>>()
    /**
     * Read-only view of newspapers. The JvmName keeps its generated getter from clashing on the
     * JVM with the explicit getNewspaperList method.
     */
    @get:JvmName("newspaperListValue") private val newspaperList: LiveData<List<FFNewspaper>> get() = newspapers
    init {
        // Seeds the position with 0, so the non-null assertion in getSelectedPosition holds before
        // any selection is made.
        this.selectedPosition.value = 0
    }

    fun loadNewspapers(){
        executeUseCaseAndSetData(getMyNewspaperListResponseUseCase, None(),newspapers)
    }
    fun deleteNewsUnits(newsIds: List<Int>, ffNewsRepository: NewsApiResultService) {
        // Builds a new use case around the passed service on each call, with the id list as its
        // only parameter; the outcome goes to actionResult.
        executeUseCaseAndSetData(SaveNewsUseCase(ffNewsRepository), SaveNewsUseCase.Params(newsIds), actionResult)
    }

    fun getSelectedNewspaper(): FFNewspaper? {
        return selectedNewspaper.value
    }

    fun getNewspaperId(): MutableLiveData<String> {
        return newspaperIdentifier
    }

    fun getNewspaperList(): LiveData<List<FFNewspaper>> {
        return newspaperList
    }
    fun getCategories(): List<NewspaperCategory>? {
        return categories.value
    }

    fun getCategoriesLiveData(): MutableLiveData<List<NewspaperCategory>> {
        return categories
    }

    fun getSelectedPosition(): Int {
        // Throws if a caller has stored null through the holder returned by
        // getSelectedPositionLiveData.
        return selectedPosition.value!!
    }

    fun getSelectedPositionLiveData(): MutableLiveData<Int> {
        return selectedPosition
    }

    fun getNewspaperName(): String? {
        return newspaperName.value
    }

    fun getSaveResult(): MutableLiveData<SaveAllNewsResult> {
        return saveResult
    }

    fun getActionResult(): LiveData<None> {
        return actionResult
    }

    fun saveNewsUnits(db: SQLiteDatabase, newspaperId: String, newsUnits: List<NewsUnit>) {
        // Uses the caller's open database, and the outcome goes to saveResult rather than
        // actionResult.
        executeUseCaseAndSetData(SaveAllNewsUseCase(), SaveAllNewsUseCase.Params(db,newspaperId, newsUnits), saveResult)
    }


    fun setSelectedNewspaper(value: FFNewspaper?) {
        selectedNewspaper.value = value
    }

    fun setNewspaperName(value: String?) {
        newspaperName.value = value
    }

}
