/*
 * Declares the Room database that stores the event, prize result and draw result entities,
 * converting BigDecimal and Date columns. getDatabase hands out one shared instance per process,
 * and callers reach RalbeNixDao through it.
 */
package ff.gg.news.core.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.database.BigDecimalConverter
import app.database.DateConverter
import app.database.DatabaseMigrations
import app.ralbenix.RalbeNixDao
import ff.gg.news.features.marksixv2.models.RalbeNixDrawResult
import ff.gg.news.features.marksixv2.models.RalbeNixEventV2
import ff.gg.news.features.marksixv2.models.RalbeNixPrizeResult

@TypeConverters(BigDecimalConverter::class, DateConverter::class)
@Database(entities = [RalbeNixEventV2::class, RalbeNixPrizeResult::class, RalbeNixDrawResult::class], version = 2, exportSchema = true)
abstract class FFNewsDatabase : RoomDatabase() {
    companion object {
        /**
         * Volatile, so a database built on one thread is seen by threads that read this field
         * outside the lock.
         */
        @Volatile
        private var instance: FFNewsDatabase? = null

        private fun buildDatabase(context: Context): FFNewsDatabase {
            return Room
                .databaseBuilder(context, FFNewsDatabase::class.java, "ffnews-alpha")
                .addMigrations(*DatabaseMigrations.migrations)
                .fallbackToDestructiveMigration()
                .build()
        }

        fun getDatabase(context: Context): FFNewsDatabase {
            return instance ?: synchronized(this) {
                // Checked again inside the lock, so that two threads that both saw null build only
                // one database.
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }

    abstract fun getNewsDao(): RalbeNixDao
}
