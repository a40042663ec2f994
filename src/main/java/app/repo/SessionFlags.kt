package app.repo

/**
 * In-memory flag kept for the lifetime of the process.
 */
object SessionFlags {
    /**
     * Not persisted; every new process starts with false.
     */
    var enabled = false
}
