/*
 * Dagger module carrying one fragment's newspaper id and mode from its constructor into the view
 * model it provides. Neither method is scoped, so each request builds a new view model or adapter.
 */
package app.newsrecord

import app.db.NewsRepository
import dagger.Module
import dagger.Provides
import navigation.ActivityLauncher
import news.records.NewsRecordAdapter
import news.records.NewsRecordMode
import newsfeed.viewmodel.NewsFeedViewModel

/** What one reading-records fragment is built with: its newspaper and its mode. */
@Module
class NewsRecordModule(private val newspaperId: String, private val mode: NewsRecordMode) {

    @Provides
    fun provideViewModel(newsUnitRepo: NewsRepository): NewsFeedViewModel = NewsFeedViewModel(newspaperId, mode, newsUnitRepo)

    @Provides
    fun provideAdapter(navigator: ActivityLauncher): NewsRecordAdapter = NewsRecordAdapter(navigator)
}
