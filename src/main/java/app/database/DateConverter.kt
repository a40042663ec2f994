/*
 * Room type converters that store a Date as its epoch-millisecond Long and read it back, keeping
 * null as null.
 */
package app.database

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {

    @TypeConverter
    fun fromDate(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun toDate(value: Long?): Date? {
        return value?.let { Date(it) }
    }

}
