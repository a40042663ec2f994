package app.startup

import android.content.Context
import app.tasks.TaskItem

/** A source of data the first-time setup loads before the user goes on. */
abstract class DataSource(name: String, context: Context) : TaskItem(name, context)
