package app.tasks

import android.content.Context

/** One step of the first-time setup; onComplete runs once the step has run. */
abstract class TaskItem(val name: String, val context: Context) {
    open fun run(force: Boolean) {}
    open fun onComplete() {}
}

/** Runs its tasks in the order given and added, each followed by its onComplete. */
class TaskQueue(vararg tasks: TaskItem) {
    private val tasks = tasks.toMutableList()

    fun add(task: TaskItem) {
        tasks.add(task)
    }

    /** Runs and removes every queued task; force asks each task to redo work it has done before. */
    fun execute(force: Boolean) {
        while (tasks.isNotEmpty()) {
            val task = tasks.removeAt(0)
            task.run(force)
            task.onComplete()
        }
    }
}
