package com.galleza.lovepiggy;

import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArrayTypeAdapter<E> extends JsonValueAdapter<Object> {
    public static final JsonValueAdapterFactory FACTORY = new JsonValueAdapterFactory() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public <T> JsonValueAdapter<T> create(JsonConverter gson, TypeReference<T> typeToken) {
            Type type = typeToken.getType();
            // Returning null declines the type, so non-array types are left to other factories.
            if (!(type instanceof GenericArrayType || type instanceof Class && ((Class<?>) type).isArray())) {
                return null;
            }

            Type componentType = $Gson$Types.getArrayComponentType(type);
            JsonValueAdapter<?> componentAdapter = gson.getAdapter(TypeReference.of(componentType));
            // Raw component class is kept so read can allocate a correctly typed array, including
            // primitive arrays.
            return new ArrayTypeAdapter(gson, componentAdapter, $Gson$Types.getRawType(componentType));
        }
    };

    private final Class<E> componentType;
    private final JsonValueAdapter<E> elementTypeAdapter;

    public ArrayTypeAdapter(JsonConverter context, JsonValueAdapter<E> componentTypeAdapter, Class<E> componentType) {
        // Elements go through the runtime-type wrapper, built from the declared component type.
        this.elementTypeAdapter = new RuntimeTypeAdapterWrapper<E>(context, componentTypeAdapter, componentType);
        this.componentType = componentType;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        // JSON null yields a null array, not an empty one.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        List<E> list = new ArrayList<>();
        try{
            in.beginArray();
            while (in.hasNext()) {
                E instance = elementTypeAdapter.read(in);
                list.add(instance);
            }
            in.endArray();
        } catch (IllegalStateException ex){
            // Unless the flag is set, the value is skipped and the elements read so far become the
            // result, possibly an empty array.
            if (JsonConverter.failOnMalformedArrays) throw ex;
            in.skipValue();
        }
        int size = list.size();
        // Array.set unboxes each element when the component type is primitive.
        Object array = Array.newInstance(componentType, size);
        for (int i = 0; i < size; i++) {
            Array.set(array, i, list.get(i));
        }
        return array;
    }

    @Override
    public void write(JsonWriter out, Object array) throws IOException {
        // Null writes JSON null, matching how read treats it.
        if (array == null) {
            out.nullValue();
            return;
        }

        out.beginArray();
        for (int i = 0, length = Array.getLength(array); i < length; i++) {
            // Array.get boxes primitive elements before they reach the element adapter.
            E value = (E) Array.get(array, i);
            elementTypeAdapter.write(out, value);
        }
        out.endArray();
    }
}
