/*
 * Holds the Room schema migrations. The 1→2 step adds externalIdNo and externalIdYear columns and
 * fills them by splitting each existing externalId at its first slash. Rows are read through a
 * cursor, each needed update is queued as a closure, and all updates run only after the cursor is
 * closed. `migrations` exposes the steps as an array.
 */
package app.database

import android.content.ContentValues
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger

object DatabaseMigrations {

    /**
     * The lazy first group stops at the first slash and the second takes the rest, so "ab/cd/ef"
     * gives year "ab" and no "cd/ef"; an id with no slash does not match.
     */
    private val externalIdPattern = Regex("(.*?)/(.*)")

    private val migration1To2: Migration = object : Migration(1, 2) {

        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE mark_six_event ADD COLUMN externalIdNo TEXT;")
            database.execSQL("ALTER TABLE mark_six_event ADD COLUMN externalIdYear TEXT")
            val updateActions = mutableListOf<() -> Unit>()
            // Only rows that have an externalId and whose new columns are both still null are
            // read.
            val cursor = database.query("SELECT mark_six_event.externalId FROM mark_six_event where externalIdNo IS NULL AND externalIdYear is NULL AND externalId IS NOT NULL")
            if (cursor != null) {
                cursor.use {
                    while (cursor.moveToNext()) {
                        val externalId = cursor.getString(cursor.getColumnIndex("externalId"))
                        val matchResultForExternalId = externalIdPattern.find(externalId)
                        // Ids that do not match the pattern are skipped and their new columns stay
                        // null.
                        if (matchResultForExternalId != null) {
                            val year = matchResultForExternalId.groupValues[1]
                            val no = matchResultForExternalId.groupValues[2]
                            // Rows are updated only after the cursor has been closed
                            updateActions.add {
                                val values = ContentValues()
                                values.put("externalIdNo", no)
                                values.put("externalIdYear", year)
                                // The update matches by externalId, so every row sharing that id
                                // gets the same values, once for each time the id was read.
                                database.update("mark_six_event", 0, values, "externalId = ?", arrayOf(externalId))
                            }
                        }
                    }
                }
            }
            Logger.log("Update actions size: ${updateActions.size} $updateActions")
            updateActions.forEach { it.invoke() }
        }

    }

    val migrations = arrayOf(migration1To2)

}
