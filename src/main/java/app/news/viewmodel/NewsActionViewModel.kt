/*
 * Handles actions on a single news item: saving it to a SQLite database, running
 * DeleteNewsUnitUseCase for an item id, and sharing it. Each method packs its arguments into a use
 * case parameter object and passes it to the base class helpers. Results come back only through
 * the LiveData fields. Manual and automatic saves report on separate streams, while both share
 * paths report on one.
 */
package app.news.viewmodel

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.logic.NewsUnit
import ff.gg.news.logic.NewspaperCategory
import app.news.usecase.DeleteNewsUnitUseCase
import app.news.usecase.SaveNewsUnitUseCase
import app.news.usecase.SaveOutcome as SaveStatus
import app.news.usecase.ShareFFNewsUseCase
import app.news.usecase.ShareNewsUseCase

class NewsActionViewModel(
    private val insertNewsUnitToDbUseCase: SaveNewsUnitUseCase,
    private val shareNewsUseCase: ShareNewsUseCase,
    private val shareFFNewsUseCase: ShareFFNewsUseCase,
    private val readANewsUseCase: DeleteNewsUnitUseCase
) : BaseViewModel() {
    /**
     * Starts as true, so recordsReadHistory reports true until setRecordsReadHistory is called
     * with false.
     */
    private val recordReadHistory = MutableLiveData(true)
    /**
     * The value is never null: it starts as true and setRecordsReadHistory only accepts a non-null
     * Boolean.
     */
    val recordsReadHistory get() = recordReadHistory.value!!


    private val _insertSuccess = MutableLiveData<SaveStatus>()
    /**
     * The getter returns the MutableLiveData itself, not a read-only view, so observers could also
     * post to it; the same holds for insertResult.
     */
    val insertSuccess get() = _insertSuccess

    private val _insertResult = MutableLiveData<SaveStatus>()
    val insertResult get() = _insertResult

    /**
     * Both shareFFNews and shareNews write here, so an observer cannot tell which share produced a
     * value.
     */
    private val _shareResult = MutableLiveData<Boolean>()
    val shareResult: LiveData<Boolean> = _shareResult

    /**
     * Starts as "original"; this class never changes it, so any other mode has to be set by
     * callers through the exposed MutableLiveData.
     */
    private val _sortMode = MutableLiveData<String>("original")
    val sortMode  get() = _sortMode



    val newsUnits = MutableLiveData<List<FFNewsUnit>>()


    fun saveNewsUnit(
        db: SQLiteDatabase,
        newspaperId: String,
        newsUnitContent: String?,
        url: String,
        imageLink: String?,
        pubDatetime: String?,
        contentEncoded: String?,
        title: String?,
        useWebView: Boolean,
        manual: Boolean,
    ) {
        // Manual saves report to insertSuccess, automatic ones to insertResult
        val mutLiveData = if (manual) _insertSuccess else _insertResult
        // manual is passed to the use case as well as choosing the target LiveData.
        executeUseCaseAndSetData(
            insertNewsUnitToDbUseCase, SaveNewsUnitUseCase.SaveNewsUnitParams(
                db, newspaperId, newsUnitContent, url, imageLink, pubDatetime, contentEncoded, title,
                useWebView, manual
            ), mutLiveData
        )
    }

    /**
     * Uses executeUseCase, so the delete use case's outcome is not published to any LiveData.
     */
    fun readNews(newsUnitId: Int) {
        executeUseCase(
            readANewsUseCase, DeleteNewsUnitUseCase.DeleteNewsUnitParams(newsUnitId)
        )
    }
    /**
     * Writes through setValue, so it must be called from the main thread.
     */
    fun setRecordsReadHistory(recordsReadHistory: Boolean){
        recordReadHistory.value = recordsReadHistory
    }


    fun shareFFNews(
        news: FFNewsUnit, activity: Activity
    ) {
        executeUseCaseAndSetData(
            shareFFNewsUseCase, ShareFFNewsUseCase.Params(news, activity), _shareResult
        )
    }

    fun shareNews(
        newsUnit: NewsUnit, activity: Activity, category: NewspaperCategory?
    ) {
        executeUseCaseAndSetData(
            shareNewsUseCase,
            ShareNewsUseCase.Params(newsUnit, activity, category),
            _shareResult
        )
    }



}
