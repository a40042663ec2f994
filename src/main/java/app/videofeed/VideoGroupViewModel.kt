/*
 * Holds the list of video groups in LiveData that starts as an empty list. loadVideoGroups runs
 * the use case with None(), and the BaseViewModel helper writes the result into that LiveData; the
 * getter exposes it read-only.
 */
package app.videofeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel
import app.news.usecase.VideoGroupsUseCase
import ff.gg.news.core.model.None
import ff.gg.news.features.video.models.VideoGroup

class VideoGroupViewModel(
    private val getVideoGroupsUseCase: VideoGroupsUseCase
) : BaseViewModel() {

    private val groupsLiveData = MutableLiveData<List<VideoGroup>>()

    init {
        groupsLiveData.value = emptyList()
    }

    fun loadVideoGroups() {
        executeUseCaseAndSetData(getVideoGroupsUseCase, None(), groupsLiveData)
    }

    fun getGroupsLiveData() = groupsLiveData as LiveData<List<VideoGroup>>
}
