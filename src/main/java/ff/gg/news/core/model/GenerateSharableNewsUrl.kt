/*
 * Request bodies for a shareable news link, by newspaper and link or by unit id, and the response.
 */
package ff.gg.news.core.model

data class GenerateSharableNewsUrlRequest(
    val newspaperId: String,
    val sharableUrl: String
)

data class GenerateSharableNewsUrlV2Request(
    val newsUnitId: Int
)

data class GenerateSharableNewsUrlResponse(
    val url: String
)
