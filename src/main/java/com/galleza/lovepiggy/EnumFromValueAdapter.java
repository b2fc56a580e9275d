/*
 * Turns an int into an enum constant by reflectively calling the static fromValue(int) method of
 * the adapted class. The method is looked up on first use and then cached. Two adapters are equal
 * when they adapt the same class.
 */
package com.galleza.lovepiggy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class EnumFromValueAdapter<E extends onClose> extends
  SearchView$5<E> {

    private final Class<E> enumClass;
    /**
     * Filled lazily by getFromValueMethod and reused for every later conversion.
     */
    private Method fromValueMethod;

    public EnumFromValueAdapter(Class<E> adapterClass) {
        super(adapterClass);
        enumClass = adapterClass;
    }

    private Method getFromValueMethod() {
        if (fromValueMethod != null)
            return fromValueMethod;
        try {
            // getMethod finds only public methods, and a missing fromValue(int) raises
            // AssertionError rather than a checked exception.
            return fromValueMethod = enumClass.getMethod("fromValue", int.class);
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }

    @Override protected E GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int value) {
        try {
            // The receiver is null because fromValue is called as a static method.
            return (E) getFromValueMethod().invoke(null, value);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Equality and hashCode both depend only on enumClass, which keeps them consistent.
     */
    @Override public boolean equals(Object o) {
        return o instanceof EnumFromValueAdapter
          && ((EnumFromValueAdapter<?>) o).enumClass == this.enumClass;
    }

    @Override public int hashCode() {
        return enumClass.hashCode();
    }
}
