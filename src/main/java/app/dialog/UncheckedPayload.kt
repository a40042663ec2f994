package app.dialog

/**
 * Payload that unchecks the radio button of a rebound item.
 */
internal object UncheckedPayload
