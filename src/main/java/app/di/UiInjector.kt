/*
 * Child of AppComponent, created per activity by createUiInjector. Injected targets get every app
 * binding, plus that activity as Activity or FragmentActivity.
 */
package app.di

import app.videofeed.VideoTabFragment
import dagger.Subcomponent
import ff.gg.news.features.newscontent.NewsContentFragment
import ff.gg.news.features.newsfeed.NewsFeedActivity
import ff.gg.news.features.newsfeed.NewsFeedFragment

@Subcomponent(modules = [ActivityModule::class])
interface UiInjector {

  fun injectNewsFeedActivity(target: NewsFeedActivity)
  fun injectNewsFeed(target: NewsFeedFragment)
  fun injectNewsContent(target: NewsContentFragment)

  fun injectVideoTab(target: VideoTabFragment)
}
