package com.galleza.lovepiggy;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class putString<T> extends setMediaUri<T> {
    private final getMediaUri gson;
    private final setMediaUri<T> delegate;
    private final Type declaredType;

    putString(getMediaUri gson, setMediaUri<T> delegate, Type declaredType) {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    /**
     * Reads always use the declared adapter, since the runtime type cannot be known before
     * reading.
     */
    @Override public T cancelAll(JsonReader in) throws IOException {
        return delegate.cancelAll(in);
    }

    @Override public void INotificationSideChannel(JsonWriter out, T value) throws IOException {
        setMediaUri<T> chosen = delegate;
        // The runtime class replaces the declared type only when that type is Object, a type
        // variable or a Class. For example, an Object field holding a String uses the String
        // adapter.
        Type runtimeType = getRuntimeType(declaredType, value);
        if (runtimeType != declaredType) {
            setMediaUri<T> runtimeTypeAdapter = (setMediaUri<T>) gson
                    .GiftWishUploadImageAdapter(MediaMetadataCompat$LongKey
                            .GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(runtimeType));
            // Priority: a custom adapter for the runtime type, then a custom adapter for the
            // declared type, then the reflective adapter for the runtime type.
            if (!(runtimeTypeAdapter instanceof putLong.INotificationSideChannel)) {
                // The user registered a type adapter for the runtime type, so we will use that
                chosen = runtimeTypeAdapter;
            } else if (!(delegate instanceof putLong.INotificationSideChannel)) {
                // The user registered a type adapter for Base class, so we prefer it over the
                // reflective type adapter for the runtime type
                chosen = delegate;
            } else {
                // Use the type adapter for runtime type
                chosen = runtimeTypeAdapter;
            }
        }
        chosen.INotificationSideChannel(out, value);
    }

    private Type getRuntimeType(Type type, Object value) {
        if (value != null
                && (type == Object.class || type instanceof TypeVariable<?> || type instanceof Class<?>)) {
            type = value.getClass();
        }
        return type;
    }
}
