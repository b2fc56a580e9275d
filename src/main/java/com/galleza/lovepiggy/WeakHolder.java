package com.galleza.lovepiggy;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Holder object with {@link release}, uses {@link WeakReference} to hold
 * target object when {@link #set(Object)}.
 */
@Deprecated
public abstract class WeakHolder<T> implements release {

    private Reference<T> ref = null;

    /**
     * Does not keep the object alive. get() returns null once it is collected or released.
     */
    public void set(T object) {
        this.ref = new WeakReference<>(object);
    }

    public T get() {
        return ref != null ? ref.get() : null;
    }

    private void clear() {
        if(ref != null) {
            ref.clear();
            ref = null;
        }
    }

    /**
     * Release drops the reference. get() returns null until set is called again.
     */
    @Override
    public void GiftWishUploadImageAdapter() {
        clear();
    }
}
