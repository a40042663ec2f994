/*
 * Turns the repository's last-event and all-events flows into LiveData, keeps the list of event
 * IDs already logged to analytics, and runs repository fetches through BaseViewModel.doSomething.
 * The fetch methods return nothing, and new data reaches the fragment only through the two event
 * LiveData.
 */
package app.ralbenix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.activity.BaseViewModel
import app.ralbenix.repo.RalbeNixRepo
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2

class RalbeNixViewModel constructor(
    private val ralbeNixRepo: RalbeNixRepo
): BaseViewModel() {
    /**
     * asLiveData collects the flow only while the LiveData has an active observer.
     */
    private val lastEvent: LiveData<RalbeNixEventV2?> = ralbeNixRepo.getLastEventFlow().asLiveData()

    private val nextEvent: LiveData<RalbeNixEventV2?> = ralbeNixRepo.observeAllEvents().asLiveData()

    /**
     * The list starts empty rather than null, so the fragment logs the first sight of every ID.
     */
    private val lastIds = MutableLiveData<List<String>>(mutableListOf())

    fun getLastEventValue(): LiveData<RalbeNixEventV2?> {
        return lastEvent
    }

    fun getNextEventValue(): LiveData<RalbeNixEventV2?> {
        return nextEvent
    }

    fun getLastIdsValue(): MutableLiveData<List<String>> {
        return lastIds
    }

    fun fetchLastEvent() {
        doSomething {
            ralbeNixRepo.fetchLastEvent()
        }
    }

    fun fetchNextEvent() {
        doSomething {
            ralbeNixRepo.fetchNextEvent()
        }
    }

}
