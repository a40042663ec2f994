/*
 * Two modes, NORMAL and ASCENDING, that choose how ball numbers are ordered.
 */
package ff.gg.news.features.ralbenix.models

enum class BallSortingMode {
    NORMAL,
    ASCENDING
}
