/*
 * Static lookup keyed by a class's canonical name: register passes the name and supplier to
 * setMessage, and get asks setMessage for that name and casts the result unchecked to T, both
 * under one class-wide lock.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

public class ServiceDirectory {

    private ServiceDirectory() {

    }

    public static <T> void register(@NonNull Class<T> c, @NonNull ObjectSupplier<? extends T> function) {
        synchronized (ServiceDirectory.class) {
            setMessage.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(c.getCanonicalName(), function);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(@NonNull Class<T> c) {
        synchronized (ServiceDirectory.class) {
            return (T) setMessage.cancelAll(c.getCanonicalName());
        }
    }
}
