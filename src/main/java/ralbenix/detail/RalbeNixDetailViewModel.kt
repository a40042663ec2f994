/*
 * Turns a uuid into a live stream of the matching event. Each new uuidInput value switches event
 * to the repository's flow for that id. A null uuid switches to an empty LiveData that never
 * emits. Separately, it keeps the last picked lucky numbers, exposed read-only as ids.
 */
package ralbenix.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.ralbenix.pickNumbers
import app.ralbenix.repo.RalbeNixRepo
import logging.Logger
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2

class RalbeNixDetailViewModel constructor(
  private val ralbeNixRepo: RalbeNixRepo
): ViewModel() {

  val uuidInput: MutableLiveData<String> = MutableLiveData()

  val event: LiveData<RalbeNixEventV2?> = uuidInput.switchMap { uuid ->
    Logger.log("switchMap Mark Six Event Id $uuid")
    if (uuid != null) {
      ralbeNixRepo.observeEventById(uuid).asLiveData()
    } else {
      MutableLiveData<RalbeNixEventV2?>()
    }
  }

  private val mutableIds = MutableLiveData<List<Int>>()
  val ids: LiveData<List<Int>> = mutableIds

  /**
   * Sets value directly, so it must be called on the main thread.
   */
  fun loadLuckyNumbers(): List<Int> {
    val pickNumbers = pickNumbers()
    mutableIds.value = pickNumbers
    return pickNumbers
  }

}
