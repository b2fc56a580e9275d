/*
 * Abstract base for Gson stream adapters that write and read values of type T. Subclasses supply
 * write and read, and the final helpers build on those two methods.
 */
package com.galleza.lovepiggy;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class TypeAdapterBase<T> {

    public abstract void write(JsonWriter out, T value) throws IOException;

    public abstract T read(JsonReader in) throws IOException;


    /**
     * Wraps this adapter so that a null value is written as JSON null and a JSON null token is
     * consumed and read back as null; the wrapped methods never receive null.
     */
    public final TypeAdapterBase<T> nullSafe() {
        return new TypeAdapterBase<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    TypeAdapterBase.this.write(out, value);
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                return TypeAdapterBase.this.read(reader);
            }
        };
    };

    /**
     * Writes the value into a TreeWriter and returns its node; any IOException is rethrown as the
     * unchecked JsonIOException.
     */
    public final JsonNode toJsonTree(T value) {
        try {
            TreeWriter jsonWriter = new TreeWriter();
            write(jsonWriter, value);
            return jsonWriter.getNode();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }
}
