/*
 * View model built with two use cases; it keeps a private MutableLiveData of read-statistics
 * entries, whose value stays unset until something posts to it.
 */
package app.viewmodel2

import androidx.lifecycle.MutableLiveData
import app.activity.BaseViewModel
import app.news.usecase.GetNewspaperReadStatisticsUseCase
import app.news.usecase.NewspaperReadStatistics
import app.news.usecase.RegisterFcmTokenUseCase

class NewsViewModel(
    private val fcmTokenUseCase: RegisterFcmTokenUseCase, private val calculatePercentageOfNewspaperReadUseCase: GetNewspaperReadStatisticsUseCase,
) : BaseViewModel() {

    private val percentageLiveData = MutableLiveData<List<NewspaperReadStatistics>>()

}
