package app.dialog

/**
 * Payload that checks the radio button of a rebound item.
 */
internal object CheckedPayload
