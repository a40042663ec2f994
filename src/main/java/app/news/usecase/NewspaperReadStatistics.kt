/*
 * Pairs a newspaper id and its read count with that count's share of all reads, as a fraction such
 * as 0.25.
 */
package app.news.usecase

data class NewspaperReadStatistics(
        val newspaperId: String,
        val percentage: Float,
        val numberOfRead: Int
)
