/*
 * On the fragment's first resume, asks the activity's view model to mark the current news unit
 * read by its id, then unregisters, so later resumes do nothing.
 */
package ff.gg.news.features.newscontent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ViewModelConnectObserver(
    private val fragment: NewsContentFragment,
    private val activity: NewsContentActivity
) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun connectListener() {
        // A null news unit skips readNews but still removes the observer.
        fragment.viewModel.newsUnit.value?.let {
            activity.viewModel.readNews(it.id)
        }
        fragment.lifecycle.removeObserver(this)
    }

}
