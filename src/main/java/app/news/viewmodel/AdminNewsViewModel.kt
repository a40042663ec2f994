/*
 * Backs admin news screens. Each public action wraps its arguments in a use case's parameter
 * object and hands it to the base class helpers. Those helpers run the use case, and
 * executeUseCaseAndSetData also writes the result into one of the LiveData fields. Apart from
 * those fields, the only shared state is pendingJob, which fetchNewsUnit sets and cancelJob reads.
 * fetchCurrentNewsUnit only does work after loadNewsUnit has put an FFNewsUnit into newsUnitFF.
 */
package app.news.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel
import ff.gg.news.core.model.AdminSendNewsNotificationResponse
import ff.gg.news.core.model.AdminSendNewsNotificationV3Response
import ff.gg.news.core.model.FFNewsUnit
import ff.gg.news.core.model.None
import ff.gg.news.core.model.UserEntity
import ff.gg.news.core.remoteconfig.RemoteConfigActionManager
import ff.gg.news.logic.NewsUnit
import kotlinx.coroutines.Job
import logging.Logger
import newsfeed.FeedConfig
import app.parse.ParseNewsResponse
import app.session.SessionManager
import app.news.usecase.DeleteNewsUnitUseCase
import app.news.usecase.DownloadNewsUnitUseCase
import app.news.usecase.GetNewsUnitUseCase
import app.news.usecase.SaveNewsUseCase
import app.news.usecase.SendNewsNotificationV2UseCase
import app.news.usecase.SendNewsNotificationV3UseCase
import app.news.usecase.SendNewsNotificationV4UseCase

class AdminNewsViewModel(
    private val authenticator: SessionManager,
    private val adminSendNewsNotificationV3UseCase: SendNewsNotificationV3UseCase,
    private val remoteConfigActionManager: RemoteConfigActionManager,
    private val downloadAndParseNewsUseCase: DownloadNewsUnitUseCase,
    private val readANewsUseCase: DeleteNewsUnitUseCase,
    private val saveNewsesUseCase: SaveNewsUseCase,
    private val sendNewsNotificationV4UseCase: SendNewsNotificationV4UseCase,
    private val getNewsUnitV2UseCase: GetNewsUnitUseCase,
    private val adminSendNewsNotificationUseCase: SendNewsNotificationV2UseCase,
) : BaseViewModel() {
    /**
     * Holds only the Job returned by fetchNewsUnit, so cancelJob cannot stop any other action.
     */
    private var pendingJob: Job? = null
    private val loading = MutableLiveData(true)

    private val adminSendV3Response = MutableLiveData<AdminSendNewsNotificationV3Response>()

    private val adminSendResponse = MutableLiveData<AdminSendNewsNotificationResponse>()

    val shareText: MutableLiveData<String> = MutableLiveData<String>()

    val downloadResult: MutableLiveData<ParseNewsResponse> = MutableLiveData()

    private val _newsUnit = MutableLiveData<NewsUnit>()
    /**
     * Returns the same MutableLiveData as _newsUnit, so callers can write to it too; newsUnit is a
     * snapshot of its current value and is null until something is set.
     */
    val newsUnitLive: MutableLiveData<NewsUnit> get() = _newsUnit
    val newsUnit get() = _newsUnit.value


    private val _newsUnitIdLive = MutableLiveData<Int>()
    val newsUnitIdLive: LiveData<Int> get() = _newsUnitIdLive

    val newsUnitFF = MutableLiveData<FFNewsUnit>()


    val busy: MutableLiveData<Boolean> = MutableLiveData(false)

    val noneResult = MutableLiveData<None>()


    /**
     * Goes through the value property (setValue), so it must be called on the main thread.
     */
    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }


    /**
     * Returns null without starting any work while newsUnitFF is empty; otherwise it passes along
     * the Job from fetchNewsUnit.
     */
    fun fetchCurrentNewsUnit(): Job? {

        return newsUnitFF.value?.let { fetchNewsUnit(it.id) }
    }

    /**
     * Clearing pendingJob after cancelling makes a second call a no-op.
     */
    fun cancelJob() {
        pendingJob?.let {
            it.cancel()
            pendingJob = null
        }
    }


    fun sendNewsNotification(params: SendNewsNotificationV2UseCase.Params) {

        executeUseCaseAndSetData(adminSendNewsNotificationUseCase, params, adminSendResponse)
    }

    /**
     * Uses executeUseCase, so no result is kept in a LiveData here.
     */
    fun sendNewsNotificationV4(params: SendNewsNotificationV4UseCase.SendNewsNotificationV4Params) {

        executeUseCase(sendNewsNotificationV4UseCase, params)
    }

    /**
     * Runs the save use case with a one-element id list and signals completion through noneResult.
     * The returned Job replaces pendingJob, so after two quick calls only the later one can be
     * cancelled.
     */
    fun fetchNewsUnit(newsUnitId: Int): Job? {

        return executeUseCaseAndSetData(
            saveNewsesUseCase,
            SaveNewsUseCase.Params(listOf(newsUnitId)),
            noneResult
        ).also { pendingJob = it }

    }

    fun sendNewsNotificationV3(params: SendNewsNotificationV3UseCase.SendNewsNotificationV3Params) {
        executeUseCaseAndSetData(adminSendNewsNotificationV3UseCase, params, adminSendV3Response)

    }


    fun downloadAndParseNews(
        newspaper: FeedConfig, newsUnit: NewsUnit, activity: Activity?
    ) {
        Logger.log("downloadAndParseNews")
        // If getUser returns null, the download still runs with a null user id.
        val currentUser: UserEntity? = authenticator.getUser()
        executeUseCaseAndSetData(
            downloadAndParseNewsUseCase, DownloadNewsUnitUseCase.Params(
                newsUnit,
                newspaper,
                activity,
                currentUser?.id
            ), downloadResult
        )
    }


    /**
     * The result lands in newsUnitFF, whose id fetchCurrentNewsUnit later reuses.
     */
    fun loadNewsUnit(newsUnitId: Int) {
        executeUseCaseAndSetData(
            getNewsUnitV2UseCase, GetNewsUnitUseCase.GetNewsUnitParams(newsUnitId), newsUnitFF
        )
    }


}
