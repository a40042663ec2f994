/*
 * Declares a repository for RalbeNixEventV2 events, and DbCachedRepo implements it by reading from
 * RalbeNixDao and filling that store from NewsApiDelegate calls. Each fetch method unwraps the
 * response through executeCall and writes the result with insertRecursive; it returns nothing, so
 * callers see new data only by observing the DAO through Flow, LiveData or paged lists. Paging
 * pairs a DAO data source factory with an EventDataSource boundary callback, and a retry signal
 * drives a separate first-page refresh. Only sendAdminMessage hands a result back, as an Either.
 */
package app.ralbenix.repo

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import androidx.paging.toLiveData
import app.activity.NetworkChecker
import app.bratelin.EventDataSource
import app.ralbenix.RalbeNixDao
import app.news.api.NewsApiDelegate
import app.repo.NetworkResultRepository
import app.response.ApiResult
import app.util.PreferenceStore
import either.Either
import ff.gg.news.core.model.AdminSendRalbeNixEventMessageRequest
import ff.gg.news.core.model.FFNewsApiResponse
import ff.gg.news.core.model.None
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import listing.EventPagerResult
import listing.NetworkState
import logging.Logger
import retrofit2.Call

interface RalbeNixRepo {

  fun getLastEventFlow(): Flow<RalbeNixEventV2?>
  fun observeAllEvents(): Flow<RalbeNixEventV2>

  fun observeEventById(uuid: String): Flow<RalbeNixEventV2?>

  fun getRalbeNixEventV2ByIdNullable(uuid: String): Flow<RalbeNixEventV2?>
  fun getEventsPaged(): EventPagerResult<RalbeNixEventV2>
  fun searchEventsByBalls(balls: List<Int>): LiveData<PagedList<RalbeNixEventV2>>
  suspend fun fetchLastEvent()
  suspend fun fetchNextEvent()
  suspend fun fetchRalbeNixEventPage(page: Int, perPage: Int, beforeId: String?)
  suspend fun tryUpdateRalbeNixEventV2ById(uuid: String)
  @WorkerThread
  suspend fun sendAdminMessage(request: AdminSendRalbeNixEventMessageRequest): Either<ApiResult, None?>

  /**
   * Extends NetworkResultRepository, which supplies the ifNetworkAllowed and callApiForMessage
   * helpers used by sendAdminMessage.
   */
  class DbCachedRepo(
    private val service: NewsApiDelegate,
    private val ralbeNixDao: RalbeNixDao,
    networkHandler: NetworkChecker,
    storeManager: PreferenceStore
  ) : NetworkResultRepository(networkHandler, storeManager), RalbeNixRepo {

    override fun observeEventById(uuid: String): Flow<RalbeNixEventV2?> {
      return ralbeNixDao.observeEventById(uuid)
    }

    override suspend fun fetchLastEvent() {
      fetchLastRalbeNixEventV2()
    }

    override suspend fun fetchNextEvent() {
      fetchNextRalbeNixEventV2()
    }

    override fun getLastEventFlow(): Flow<RalbeNixEventV2?> {
      Logger.log("getLastMarkSixEventV2")
      return ralbeNixDao.observeEventSummaries()
    }

    private suspend fun fetchLastRalbeNixEventV2() {
      Logger.log("fetchLastRalbeNixEventV2: thread: ${Thread.currentThread()}")
      // When the response has no body or no message, executeCall yields null and nothing is
      // written.
      val message = executeCall(service.getLastRalbeNixEvent())
      Logger.log("fetchLastRalbeNixEventV2 after gson conversion message: $message")
      if (message != null) {
        insertRecursive(listOf(message))
      }
    }

    private suspend fun fetchNextRalbeNixEventV2() {
      val event = executeCall(service.getNextRalbeNixEventV2())
      event?.let { insertRecursive(listOf(it)) }
    }

    // Stores each event, then its draw and prize results linked to the event id
    private suspend fun insertRecursive(events: List<RalbeNixEventV2>) {
      // Each event row is written before its results. The results are copied with eventId set to
      // the event's id, so they link to that event whatever eventId the server sent.
      for (event in events) {
        ralbeNixDao.insertEvents(listOf(event))
        ralbeNixDao.insertDrawResults(event.ralbeNixDrawResults.map { it.copy(eventId = event.id) })
        ralbeNixDao.insertPrizeResults(event.ralbeNixPrizeResults.map { it.copy(eventId = event.id) })
      }
    }

    override fun getEventsPaged(): EventPagerResult<RalbeNixEventV2> {
      // The boundary callback is built with this repo, and its mediatorState becomes the pager's
      // networkState.
      val boundary = EventDataSource(this)

      // Retry control for network errors
      val retrySignal = MutableLiveData<Unit?>()
      // A no-argument MutableLiveData holds no value, so switchMap emits nothing until retry sets
      // the signal. Each retry then starts a fresh refreshRalbeNixEvents LiveData and drops the
      // previous one.
      val networkState = retrySignal.switchMap {
        // When user taps retry, we run one initial fetch and mirror its state
        refreshRalbeNixEvents()
      }

      // Uses the same page size of 20 that refreshRalbeNixEvents requests.
      val pagedList = ralbeNixDao.getEventsFactory().toLiveData(
        pageSize = 20,
        boundaryCallback = boundary
      )

      // The refresh lambda invalidates the current data source so the factory creates a new one.
      // If no PagedList has been emitted yet, it does nothing.
      return EventPagerResult(
        pagedList = pagedList,
        networkState = boundary.mediatorState,
        refreshState = networkState,
        retry = { retrySignal.value = null },                     // re-runs initial fetch
        refresh = { pagedList.value?.dataSource?.invalidate() }
      )
    }

    // Emits loading and then success, even when the body was null and nothing was stored. Any
    // exception thrown by the blocking call or by the inserts is turned into an error state
    // carrying its message.
    private fun refreshRalbeNixEvents(): LiveData<NetworkState> = liveData(Dispatchers.IO) {
      emit(NetworkState.loading())
      try {
        val page = 1
        val pageSize = 20
        executeCall(service.getRalbeNixEventPage(page, null, pageSize))?.let { insertRecursive(it.items) }

        emit(NetworkState.success())
      } catch (e: Exception) {
        emit(NetworkState.error(e.message))
      }
    }

    // No boundary callback is attached, so these results come only from rows already stored
    // locally.
    override fun searchEventsByBalls(balls: List<Int>): LiveData<PagedList<RalbeNixEventV2>> {
      return ralbeNixDao
        .getMatchedEvents(balls)
        .toLiveData(pageSize = 20)
    }

    override suspend fun fetchRalbeNixEventPage(page: Int, perPage: Int, beforeId: String?) {
      // The service takes its arguments in the order page, beforeId, perPage, which differs from
      // this method's parameter order.
      val dto = executeCall(service.getRalbeNixEventPage(page, beforeId, perPage))
      dto?.let { insertRecursive(it.items) }
    }

    // call.execute() blocks the calling thread even though this is a suspend function. Exceptions
    // from execute propagate to the caller, and a null body gives null.
    suspend fun <T> executeCall(call: Call<FFNewsApiResponse<T>>): T? {
      val result = call.execute()
      return result.body()?.message
    }

    // The refreshed event lands in the DAO, where observeEventById and
    // getRalbeNixEventV2ByIdNullable pick it up.
    override suspend fun tryUpdateRalbeNixEventV2ById(uuid: String) {
      val responseMessage = executeCall(
        service.getRalbeNixEvent(uuid)
      )
      responseMessage?.let { insertRecursive(listOf(it)) }
    }

    @WorkerThread
    override suspend fun sendAdminMessage(request: AdminSendRalbeNixEventMessageRequest): Either<ApiResult, None?> =
      ifNetworkAllowed {
        callApiForMessage(service.sendRalbeNixEventMessage(request))
      }

    override fun getRalbeNixEventV2ByIdNullable(uuid: String): Flow<RalbeNixEventV2?> {
      // Unwraps the joined record to its event, and emits null while no row matches the uuid.
      return ralbeNixDao.getEventWithResultsById(uuid)
        .map { it?.event }
    }

    override fun observeAllEvents(): Flow<RalbeNixEventV2> {
      return ralbeNixDao.observeEvents()
    }
  }
}
