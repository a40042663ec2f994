/*
 * Enumerates three save outcomes: Success, FAILED and DUPLICATED.
 */
package app.news.usecase

enum class SaveOutcome {
    Success,
    FAILED,
    DUPLICATED,
}
