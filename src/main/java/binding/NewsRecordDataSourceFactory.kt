/*
 * Builds a fresh NewsRecordDataSource for one newspaper and mode each time the Paging library
 * asks, and posts each new source to dataSourceLiveData so observers can reach its state LiveData
 * and retry function.
 */
package binding

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.news.api.NewsApiResultService
import ff.gg.news.core.model.FFNewsUnit
import news.records.PageKey

class NewsRecordDataSourceFactory(
    private val newspaperId: String,
    private val mode: FFNewsRecordMode,
    ffNewsRepository: NewsApiResultService
) : DataSource.Factory<PageKey, FFNewsUnit>() {
    private val repository: NewsApiResultService = ffNewsRepository
    val dataSourceLiveData = MutableLiveData<NewsRecordDataSource>()

    override fun create(): DataSource<PageKey, FFNewsUnit> {
        val dataSource = NewsRecordDataSource(
            newspaperId,
            mode,
            repository
        )
        dataSourceLiveData.postValue(dataSource)
        return dataSource
    }
}
