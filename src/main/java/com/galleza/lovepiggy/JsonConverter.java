/*
 * Builds one Gson whose field names come from a fixed order of annotations, then exposes Gson's
 * own toJson, fromJson and getAdapter through it. The order is SerializedName, JsonField,
 * JsonName, SerializedKey, JsonKey, ApiField, JsonFieldName, then the plain field name. The
 * strategy is static and package-visible so other readers, such as JsonModelResponse, name fields
 * the same way.
 */
package com.galleza.lovepiggy;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * The app's JSON converter: Gson, with the key of each field taken from its JsonField, JsonName,
 * JsonKey, ApiField or JsonFieldName annotation (Gson's own SerializedName still comes first).
 */
public class JsonConverter {

    /**
     * For each annotation in turn, a present annotation with no non-empty attribute does not stop
     * the search; the next annotation is tried.
     */
    static final FieldNamingStrategy ANNOTATED_NAMES = new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            SerializedName serialized = f.getAnnotation(SerializedName.class);
            if (serialized != null) {
                // SerializedName wins over every other annotation on the same field.
                return serialized.value();
            }
            JsonField field = f.getAnnotation(JsonField.class);
            if (field != null) {
                // Attributes are tried in this order: with name "" and key "uid", the key is
                // "uid".
                String name = firstNonEmpty(field.name(), field.key(), field.path(), field.value());
                if (name != null) {
                    return name;
                }
            }
            JsonName jsonName = f.getAnnotation(JsonName.class);
            if (jsonName != null) {
                String name = firstNonEmpty(jsonName.value(), jsonName.name());
                if (name != null) {
                    return name;
                }
            }
            SerializedKey described = f.getAnnotation(SerializedKey.class);
            if (described != null) {
                String name = firstNonEmpty(described.value());
                if (name != null) {
                    return name;
                }
            }
            JsonKey key = f.getAnnotation(JsonKey.class);
            if (key != null) {
                String name = firstNonEmpty(key.name(), key.value());
                if (name != null) {
                    return name;
                }
            }
            ApiField apiField = f.getAnnotation(ApiField.class);
            if (apiField != null) {
                String name = firstNonEmpty(apiField.name(), apiField.value());
                if (name != null) {
                    return name;
                }
            }
            JsonFieldName fieldName = f.getAnnotation(JsonFieldName.class);
            // value has no default, so it is always set; an empty one falls through to the field
            // name.
            if (fieldName != null && !fieldName.value().isEmpty()) {
                return fieldName.value();
            }
            // IDENTITY gives the Java field name unchanged, e.g. a field userId reads the key
            // "userId".
            return FieldNamingPolicy.IDENTITY.translateName(f);
        }
    };

    /**
     * Returns the first argument that is neither null nor empty, or null when none is, including
     * when called with no arguments.
     */
    private static String firstNonEmpty(String... names) {
        for (String name : names) {
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        return null;
    }

    private final Gson gson;

    public JsonConverter() {
        // Built once per converter and reused for every call.
        this.gson = new GsonBuilder().setFieldNamingStrategy(ANNOTATED_NAMES).create();
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /**
     * Adapters come from the same Gson, so they use the annotated names too.
     */
    public <T> TypeAdapter<T> getAdapter(Class<T> type) {
        return gson.getAdapter(type);
    }

    public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
        return gson.getAdapter(type);
    }
}
