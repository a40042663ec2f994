/*
 * A Gson adapter that stores a Class as its getName text, so Class.forName can load it again; JSON
 * null maps to null in both directions.
 */
package app.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Writes a Class as its name and reads it back by that name. */
public class ClassTypeAdapter extends TypeAdapter<Class<?>> {

    @Override
    public void write(JsonWriter out, Class<?> value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getName());
        }
    }

    @Override
    public Class<?> read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String name = in.nextString();
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A name that no longer loads is wrapped, so the failure travels through the adapter's
            // IOException contract.
            throw new IOException(e);
        }
    }
}
