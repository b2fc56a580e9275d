/*
 * Builds reflective JSON adapters for non-primitive classes. It walks the class and each
 * superclass, binds every field that is not excluded under one or more JSON names, and wraps the
 * bindings in INotificationSideChannel. That adapter creates the instance with the constructor
 * factory and reads and writes fields by name. A field's names come from its SerializedKey
 * annotation or the naming policy, and a name used twice raises an exception.
 */
package com.galleza.lovepiggy;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class putLong implements setIconBitmap {
    /**
     * Supplies the object-creation strategy for each type; the other three fields handle name
     * translation, exclusion and annotation adapters.
     */
    private final containsKey constructor;
    private final MediaBrowserCompatApi26$SubscriptionCallbackProxy fieldNamingPolicy;
    private final MediaMetadataCompat excluder;
    private final getString annotationFactory;

    public putLong(containsKey constructor, MediaBrowserCompatApi26$SubscriptionCallbackProxy fieldNamingPolicy, MediaMetadataCompat excluder, getString annotationFactory) {
        this.constructor = constructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.annotationFactory = annotationFactory;
    }

    public boolean INotificationSideChannel(Field f, boolean serialize) {
        return isIncluded(f, serialize, excluder);
    }

    static boolean isIncluded(Field field, boolean serialize, MediaMetadataCompat excluder) {
        // A field is kept for a direction only when neither its declared type nor the field itself
        // is excluded for that direction.
        return !excluder.cancelAll(field.getType(), serialize) && !excluder.cancelAll(field, serialize);
    }

    /**
     * With an annotation, the value comes first and the alternates follow: value "id" with
     * alternates {"uid"} gives ["id", "uid"].
     */
    private List<String> getFieldNames(Field f) {
        SerializedKey annotation = f.getAnnotation(SerializedKey.class);
        if (annotation == null) {
            String name = this.fieldNamingPolicy.translateName(f);
            return Collections.singletonList(name);
        }

        String name = annotation.value();
        String[] alternates = annotation.alternate();
        if (alternates.length == 0) {
            return Collections.singletonList(name);
        }

        List<String> fieldNames = new ArrayList<String>(alternates.length + 1);
        fieldNames.add(name);
        for (String alternate : alternates) {
            fieldNames.add(alternate);
        }
        return fieldNames;
    }

    @Override
    public <T> setMediaUri<T> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(final getMediaUri gson, MediaMetadataCompat$LongKey<T> type) {
        Class<?> raw = type.GiftWishUploadImageAdapter();

        // Returns null for primitives, so this factory takes no part for those types.
        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive
        }

        MediaDescriptionCompatApi23$Builder<T> constructor = this.constructor.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(type);
        return new INotificationSideChannel<T>(constructor, getBoundFields(gson, type, raw));
    }

    private BoundField createBoundField(
            final getMediaUri gson, final Field field, final String name,
            final MediaMetadataCompat$LongKey<?> fieldType, boolean serialize, boolean deserialize) {
        // Marks primitive fields, so a JSON null read into one is not assigned and the field keeps
        // its default.
        final boolean isPrimitive = getLong.GiftWishUploadImageAdapter(fieldType.GiftWishUploadImageAdapter());
        final MediaDescriptionCompatApi21$Builder annotation = field.getAnnotation(MediaDescriptionCompatApi21$Builder.class);
        setMediaUri<?> mediaTypeAdapter = annotation != null
                ? this.annotationFactory.cancel(constructor, gson, fieldType, annotation) : null;
        final boolean jsonAdapterPresent = mediaTypeAdapter != null;
        if (mediaTypeAdapter == null) mediaTypeAdapter = gson.GiftWishUploadImageAdapter(fieldType);

        final setMediaUri<?> typeAdapter = mediaTypeAdapter;
        return new BoundField(name, serialize, deserialize) {
            @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapter and field type always agree
            @Override void cancel(JsonWriter writer, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                // Without an annotation adapter, writing goes through putString, which may pick an
                // adapter for the value's runtime class.
                setMediaUri t = jsonAdapterPresent ? typeAdapter
                        : new putString(gson, typeAdapter, fieldType.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder());
                t.INotificationSideChannel(writer, fieldValue);
            }
            @Override void cancelAll(JsonReader reader, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = typeAdapter.cancelAll(reader);
                // Assigning null to an int field would fail, so the primitive keeps its value,
                // such as 0.
                if (fieldValue != null || !isPrimitive) {
                    field.set(value, fieldValue);
                }
            }
            @Override public boolean cancel(Object value)
                    throws IOException, IllegalAccessException {
                // A field that holds the object itself is not written, so a self-reference does
                // not recurse without end.
                return serialized && field.get(value) != value;
            }
        };
    }

    private Map<String, BoundField> getBoundFields(getMediaUri context, MediaMetadataCompat$LongKey<?> type, Class<?> raw) {
        // Insertion order follows the walk: a class's own fields first, then its superclasses'
        // fields. Interfaces get an empty map.
        Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
        if (raw.isInterface()) {
            return result;
        }

        Type declaredType = type.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        while (raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            for (Field field : fields) {
                boolean serialize = INotificationSideChannel(field, true);
                boolean deserialize = INotificationSideChannel(field, false);
                if (!serialize && !deserialize) {
                    continue;
                }
                // Lets private fields be read and set.
                field.setAccessible(true);
                // Resolves generics against the type being walked: a List<T> field in Box<String>
                // becomes List<String>.
                Type fieldType = $Gson$Types.cancelAll(type.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(), raw, field.getGenericType());
                List<String> fieldNames = getFieldNames(field);
                BoundField previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = fieldNames.get(i);
                    // Alternate names are for reading only, so only the first name is written.
                    if (i != 0) serialize = false;
                    BoundField boundField = createBoundField(context, field, name,
                            MediaMetadataCompat$LongKey.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(fieldType), serialize, deserialize);
                    BoundField replaced = result.put(name, boundField);
                    // Keeps the first binding that was displaced, so a name shared with an earlier
                    // field, even a superclass field of the same name, throws below.
                    if (previous == null) previous = replaced;
                }
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.name);
                }
            }
            // Moves to the superclass and resolves its generic signature against the current type.
            type = MediaMetadataCompat$LongKey.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder($Gson$Types.cancelAll(type.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(), raw, raw.getGenericSuperclass()));
            raw = type.GiftWishUploadImageAdapter();
        }
        return result;
    }

    /**
     * One JSON name bound to a field, with flags for the directions it takes part in.
     */
    static abstract class BoundField {
        final String name;
        final boolean serialized;
        final boolean deserialized;

        protected BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }
        abstract boolean cancel(Object value) throws IOException, IllegalAccessException;
        abstract void cancel(JsonWriter writer, Object value) throws IOException, IllegalAccessException;
        abstract void cancelAll(JsonReader reader, Object value) throws IOException, IllegalAccessException;
    }

    public static final class INotificationSideChannel<T> extends setMediaUri<T> {
        private final MediaDescriptionCompatApi23$Builder<T> constructor;
        private final Map<String, BoundField> boundFields;

        INotificationSideChannel(MediaDescriptionCompatApi23$Builder<T> constructor, Map<String, BoundField> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

         /**
          * A JSON null gives null. Otherwise a new instance is filled from matching names that
          * allow reading, and unknown names are skipped. IllegalStateException from a wrong token
          * becomes JsonSyntaxException.
          */
         @Override public T cancelAll(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            T instance = constructor.GiftWishUploadImageAdapter();

            try {
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    BoundField field = boundFields.get(name);
                    if (field == null || !field.deserialized) {
                        in.skipValue();
                    } else {
                        field.cancelAll(in, instance);
                    }
                }
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IllegalAccessException e) {
                // Fields were made accessible when bound, so access errors are treated as
                // impossible.
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }

        /**
         * Writes the fields in map order, and only those whose check passes.
         */
        @Override public void INotificationSideChannel(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginObject();
            try {
                for (BoundField boundField : boundFields.values()) {
                    if (boundField.cancel(value)) {
                        out.name(boundField.name);
                        boundField.cancel(out, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }
}
