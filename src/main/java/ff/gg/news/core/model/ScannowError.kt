package ff.gg.news.core.model

/**
 * The error part of an FFNewsApiResponse.
 */
data class ScannowError(
    val errorCode: String?,
    val errorMessage: String?
)
