package ff.gg.news.core.model

/**
 * Model class that represents the request to save news.
 */
data class SaveNewsRequest(
    val newsUnitIds: List<Int>
)
