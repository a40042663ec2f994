/*
 * Room type converters that store a BigDecimal as a nullable Double and read it back, with null
 * passed through unchanged both ways.
 */
package app.database

import androidx.room.TypeConverter
import java.math.BigDecimal

class BigDecimalConverter {

    @TypeConverter
    fun fromBigDecimal(input: BigDecimal?): Double? {
        return input?.toDouble()
    }

    @TypeConverter
    fun toBigDecimal(input: Double?): BigDecimal? {
        // BigDecimal.valueOf uses the double's canonical string form, so a stored 0.1 reads back
        // as 0.1 and not as its full binary expansion.
        return if (input == null) null else BigDecimal.valueOf(input)
    }

}
