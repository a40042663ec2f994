/*
 * Acts as the paging boundary callback that fetches event pages through RalbeNixRepo when the list
 * is empty or its last item is reached. Each fetch runs as a coroutine on a background scope and
 * reports LOADING, LOADED or an error to its own live data, and mediatorState merges the two into
 * one state. A failed fetch does not retry at once; it stores a new block in one of the pending
 * slots, which a later call to runPendingBlocks launches and clears. End-of-list fetches share a
 * mutex, so only one runs at a time.
 */
package app.bratelin

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import logging.Logger
import listing.NetworkState
import listing.NetworkStatus
import app.ralbenix.repo.RalbeNixRepo

class EventDataSource(private val ralbeNixRepo: RalbeNixRepo) :
    PagedList.BoundaryCallback<RalbeNixEventV2>() {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later loads can still
     * be launched.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)
    /**
     * Set with postValue because the load blocks run on Dispatchers.Default, off the main thread.
     */
    val zeroLoadState = MutableLiveData<NetworkState>()
    val endLoadState = MutableLiveData<NetworkState>()
    /**
     * Only end loads take it, with tryLock. An end load that starts while another holds it returns
     * without fetching or posting any state.
     */
    val mutex = Mutex()
    /**
     * Retry blocks stored by failed loads, cleared when runPendingBlocks launches them.
     */
    @Volatile
    var pendingEndBlock: (suspend CoroutineScope.() -> Unit)? = null
    @Volatile
    var pendingZeroBlock: (suspend CoroutineScope.() -> Unit)? = null
    val mediatorState: MediatorLiveData<NetworkState>

    init {
        val mediator: MediatorLiveData<NetworkState> = MediatorLiveData<NetworkState>()
        // Each source recomputes from the current values of both states, whichever one changed.
        mediator.addSource(zeroLoadState, Observer<NetworkState> { networkState ->
            val value: NetworkState? = combinedState()
            mediator.value = value
        })
        mediator.addSource(endLoadState, Observer<NetworkState> { networkState ->
            val value: NetworkState? = combinedState()
            mediator.value = value
        })
        mediatorState = mediator
    }

    /**
     * LOADING wins over errors, and a zero-load error wins over an end-load error. For example,
     * zero LOADED and end failed with "timeout" gives error("timeout"). If either state is still
     * LOADING, the result is LOADING.
     */
    private fun combinedState(): NetworkState {
        return if (zeroLoadState.value == NetworkState.LOADING || endLoadState.value == NetworkState.LOADING) {
            NetworkState.LOADING
        } else if (zeroLoadState.value?.status === NetworkStatus.FAILED) {
            NetworkState.error(
                zeroLoadState.value?.msg
            )
        } else if (endLoadState.value?.status === NetworkStatus.FAILED) {
            NetworkState.error(
                endLoadState.value?.msg
            )
        } else NetworkState.LOADED
    }

    /**
     * Reads and clears each slot before launching it, so a stored block runs once. Returns true
     * when at least one block was launched. These launches carry no extra exception handler.
     */
    fun runPendingBlocks(): Boolean {
        var result = false
        val endBlock = pendingEndBlock
        if (endBlock != null) {
            pendingEndBlock = null
            result = true
            scope.launch(block = endBlock)
        }
        val zeroBlock = pendingZeroBlock
        if (zeroBlock != null) {
            pendingZeroBlock = null
            result = true
            scope.launch(block = zeroBlock)
        }
        return result
    }

    private fun buildEndLoadBlock(itemAtEnd: RalbeNixEventV2): suspend CoroutineScope.() -> Unit {
        return {
            if (mutex.tryLock()) {
                try {
                    endLoadState.postValue(NetworkState.LOADING)
                    try {
                        ralbeNixRepo.fetchRalbeNixEventPage(
                            1, 20, itemAtEnd.id
                        )
                        endLoadState.postValue(NetworkState.LOADED)
                    } catch (e: Exception) {
                        // The error is not rethrown. The state gets the exception message, and a
                        // rebuilt block for the same item waits in a pending slot.
                        e.printStackTrace()
                        endLoadState.postValue(NetworkState.error(e.message))
                        pendingZeroBlock = buildEndLoadBlock(itemAtEnd)
                    }
                } finally {
                    // Runs even when the fetch throws or the coroutine is cancelled, so later end
                    // loads are not locked out.
                    mutex.unlock()
                }
            }
        }
    }

    private fun buildZeroLoadBlock(): suspend CoroutineScope.() -> Unit {
        return {
            // Unlike the end load, this block takes no mutex, so zero loads can overlap.
            zeroLoadState.postValue(NetworkState.LOADING)
            try {
                ralbeNixRepo.fetchRalbeNixEventPage(
                    1, 20, null
                )
                zeroLoadState.postValue(NetworkState.LOADED)
            } catch (e: Exception) {
                zeroLoadState.postValue(NetworkState.error(e.message))
                pendingEndBlock = buildZeroLoadBlock()
            }
        }
    }

    override fun onItemAtEndLoaded(itemAtEnd: RalbeNixEventV2) {
        Logger.log("onItemAtEndLoaded $itemAtEnd")
        // The handler is added as a context element under the CoroutineExceptionHandler key, so a
        // throw that escapes the block goes to it. The block itself already catches Exception.
        scope.launch(
            EndLoadExceptionHandler(CoroutineExceptionHandler),
            block = buildEndLoadBlock(itemAtEnd)
        )
    }

    override fun onZeroItemsLoaded() {
        scope.launch(ZeroLoadExceptionHandler(CoroutineExceptionHandler), block = buildZeroLoadBlock())
    }

    /**
     * Its handleException does nothing, so a throw that reaches it is not reported further.
     */
    private class ZeroLoadExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
        }
    }

    private class EndLoadExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
        }
    }
}
