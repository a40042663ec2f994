/*
 * Distinguishes the history list from the collection list, for screen names and analytics.
 */
package news.records

enum class NewsRecordMode {
    HISTORY, COLLECTION
}
