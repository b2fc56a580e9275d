package com.galleza.lovepiggy;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the full generic type of a stored value (e.g. Map&lt;String, GiftListModel&gt;) for a
 * lookup: subclass it with the type argument, as in {@code new GenericType<List<X>>() {}}, and
 * read {@link #getType()}.
 */
public abstract class GenericType<T> extends TypeToken<T> {

    protected GenericType() {
        super();
    }
}
