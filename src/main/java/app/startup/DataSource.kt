package app.startup

import android.content.Context
import app.tasks.TaskItem

/** A first-time setup step that fetches data the app starts with. */
abstract class DataSource(name: String, context: Context) : TaskItem(name, context)
