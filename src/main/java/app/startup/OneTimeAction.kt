package app.startup

import android.content.Context
import app.tasks.TaskItem

/**
 * A setup step that runs once per install: its key records in preferences that it has run, and
 * only force runs it again.
 */
abstract class OneTimeAction(key: String, context: Context) : TaskItem(key, context) {

    protected abstract fun execute()

    override fun run(force: Boolean) {
        val prefs = context.getSharedPreferences("one_time_actions", Context.MODE_PRIVATE)
        if (force || !prefs.getBoolean(name, false)) {
            execute()
            prefs.edit().putBoolean(name, true).apply()
        }
    }
}
