/*
 * Observes the fragment view model's news response for a single emission: a non-null value has its
 * news unit and render instruction saved through the activity, using the fixed saveToDb flag.
 */
package ff.gg.news.features.newscontent

import androidx.lifecycle.Observer
import app.parse.ParseNewsResponse

class SingleShotResultObserver(
    private val fragment: NewsContentFragment,
    private val activity: NewsContentActivity,
    private val saveToDb: Boolean
) : Observer<ParseNewsResponse> {
    override fun onChanged(parseNewsResponse: ParseNewsResponse?) {
        parseNewsResponse?.let {
            activity.saveNewsUnitToDb(
                newsUnit = it.newsUnit, saveToDb = saveToDb,
                renderInstruction = it.renderInstruction
            )
        }
        // Removal follows a null emission too, so null ends observation without saving.
        fragment.viewModel.newsResponse.removeObserver(this)
    }
}
