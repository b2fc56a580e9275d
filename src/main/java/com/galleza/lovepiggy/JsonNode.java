package com.galleza.lovepiggy;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

/**
 * A node of a JSON tree kept as it came in: an object ({@link JsonObjectNode}) or a primitive
 * ({@link JsonScalar}); JSON null is read as null. Models keep such a node where the answer's
 * shape varies and read the values they need with the as... accessors. The accessors of a kind of
 * node that has no such value throw, as reading a number from an object does.
 */
@JsonAdapter(JsonNode.GsonAdapter.class)
public abstract class JsonNode implements Serializable {

    public String asString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public int asInt() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public long asLong() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public double asDouble() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public Number asNumber() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public boolean asBoolean() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    Boolean asBooleanObject() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    /**
     * The member of an object node with that name, or null when it has none.
     *
     * @throws IllegalStateException when this node is not an object
     */
    public JsonNode get(String memberName) {
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    /**
     * Builds the node for a parsed Gson tree; JSON null gives null. An array, which no model reads
     * member by member, is kept as its JSON text.
     */
    static JsonNode of(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            JsonObjectNode node = new JsonObjectNode();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                node.add(e.getKey(), of(e.getValue()));
            }
            return node;
        }
        if (element.isJsonPrimitive()) {
            if (element.getAsJsonPrimitive().isBoolean()) {
                return new JsonScalar(element.getAsBoolean());
            }
            if (element.getAsJsonPrimitive().isNumber()) {
                return new JsonScalar(element.getAsNumber());
            }
            return new JsonScalar(element.getAsString());
        }
        return new JsonScalar(element.toString());
    }

    /**
     * Reads and writes nodes for Gson, so model fields may be declared as JsonNode or
     * JsonObjectNode.
     */
    public static class GsonAdapter extends TypeAdapter<JsonNode> {
        @Override
        public void write(JsonWriter out, JsonNode value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else if (value instanceof JsonObjectNode) {
                out.beginObject();
                for (Map.Entry<String, JsonNode> e : ((JsonObjectNode) value).entrySet()) {
                    out.name(e.getKey());
                    write(out, e.getValue());
                }
                out.endObject();
            } else {
                JsonScalar scalar = (JsonScalar) value;
                if (scalar.isBoolean()) {
                    out.value(scalar.asBoolean());
                } else if (scalar.isNumber()) {
                    out.value(new BigDecimal(scalar.asNumber().toString()));
                } else {
                    out.value(scalar.asString());
                }
            }
        }

        @Override
        public JsonNode read(JsonReader in) throws IOException {
            return of(JsonParser.parseReader(in));
        }
    }
}
