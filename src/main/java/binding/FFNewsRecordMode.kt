/*
 * Two modes that pick between a history listing and a collection listing.
 */
package binding

enum class FFNewsRecordMode {
    HISTORY, COLLECTION
}
