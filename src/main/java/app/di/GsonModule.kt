/*
 * Builds a Gson that reads and writes Date and BigDecimal through its own adapters. The two
 * adapters are provided first and passed into provideGson, which registers them. Gson itself is
 * unscoped, so each injection gets a new instance, and NetworkModule passes one into Retrofit.
 */
package app.di

import app.util.formatIso8601
import app.util.parseDate
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import dagger.Module
import dagger.Provides
import java.io.IOException
import java.math.BigDecimal
import java.util.Date

@Module
class GsonModule {

    class DateTypeAdapter : TypeAdapter<Date>() {
        @Throws(IOException::class)
        override fun write(out: JsonWriter, date: Date?) {
            // A JSON null round-trips as a Kotlin null; any other date is written as the string
            // from formatIso8601.
            if (date == null) out.nullValue()
            else out.value(date.formatIso8601)
        }

        @Throws(IOException::class)
        override fun read(reader: JsonReader): Date? {
            // The null token must be consumed; returning without consuming it would leave the
            // reader stuck before the same value.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull(); return null
            }
            val dateString = reader.nextString()
            return dateString.parseDate()
        }
    }

    class BigDecimalTypeAdapter : TypeAdapter<BigDecimal>() {

        @Throws(IOException::class)
        override fun write(jsonWriter: JsonWriter, bigDecimal: BigDecimal?) {
            // A null value is written as a JSON null, because the writer takes a nullable Number.
            jsonWriter.value(bigDecimal)
        }

        @Throws(IOException::class)
        override fun read(jsonReader: JsonReader): BigDecimal? {
            // nextString reads both a quoted string and a bare number token as text.
            return try {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull()
                    return null
                }
                // Read the token as text so every digit is kept exactly, and 0.1 stays 0.1
                // rather than a binary expansion.
                BigDecimal(jsonReader.nextString())
            } catch (e: NumberFormatException) {
                // Text that is not a number, such as "12x", makes this field null instead of
                // failing the whole parse.
                null
            }

        }
    }

    @Provides
    fun provideBigDecimalAdapter(): TypeAdapter<BigDecimal> = BigDecimalTypeAdapter()

    @Provides
    fun provideDateAdapter(): TypeAdapter<Date> = DateTypeAdapter()

    @Provides
    fun provideGson(
        bigDecimalAdapter: TypeAdapter<BigDecimal>,
        dateAdapter: TypeAdapter<Date>
    ): Gson = GsonBuilder()
        .registerTypeAdapter(BigDecimal::class.java, bigDecimalAdapter)
        .registerTypeAdapter(Date::class.java, dateAdapter)
        .create()
}
