/*
 * A JSON object node that keeps its members in a LinkedHashMap, so iteration and toString follow
 * the order they were added, which for JsonNode.of is the order Gson parsed them. Member values
 * may be null where the JSON had null. Its Gson adapter reuses JsonNode's reader and writer and
 * keeps only object results.
 */
package com.galleza.lovepiggy;

import com.google.gson.annotations.JsonAdapter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object: its members by name, in the order they came.
 */
@JsonAdapter(JsonObjectNode.GsonAdapter.class)
public final class JsonObjectNode extends JsonNode {

    private final LinkedHashMap<String, JsonNode> members = new LinkedHashMap<>();

    /**
     * Adding an existing name replaces its value but keeps its first position.
     */
    public void add(String property, JsonNode value) {
        members.put(property, value);
    }

    @Override
    public JsonNode get(String memberName) {
        // Null both for a missing member and one whose value is JSON null; has tells them apart.
        return members.get(memberName);
    }

    public boolean has(String memberName) {
        return members.containsKey(memberName);
    }

    public Set<Map.Entry<String, JsonNode>> entrySet() {
        return members.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        // Map equality ignores order, so two objects with the same members in a different order
        // are equal.
        return o == this || (o instanceof JsonObjectNode && ((JsonObjectNode) o).members.equals(members));
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }

    @Override
    public String toString() {
        return members.toString();
    }

    /**
     * Gson adapter for fields declared as JsonObjectNode: a JSON value that is not an object reads
     * as null.
     */
    public static class GsonAdapter extends com.google.gson.TypeAdapter<JsonObjectNode> {
        private final JsonNode.GsonAdapter nodes = new JsonNode.GsonAdapter();

        @Override
        public void write(com.google.gson.stream.JsonWriter out, JsonObjectNode value) throws java.io.IOException {
            nodes.write(out, value);
        }

        @Override
        public JsonObjectNode read(com.google.gson.stream.JsonReader in) throws java.io.IOException {
            JsonNode node = nodes.read(in);
            // Any other JSON value, such as a number, string, array or null, gives null rather
            // than an error.
            return node instanceof JsonObjectNode ? (JsonObjectNode) node : null;
        }
    }
}
