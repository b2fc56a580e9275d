package com.galleza.lovepiggy;

import androidx.annotation.NonNull;

public class setTextAppearance {

    private setTextAppearance() {

    }

    /**
     * Entries are keyed by canonical class name, so registration and lookup must pass the same
     * class.
     */
    public static <T> void INotificationSideChannel(@NonNull Class<T> c, @NonNull ObjectSupplier<? extends T> function) {
        synchronized (setTextAppearance.class) {
            setMessage.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(c.getCanonicalName(), function);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T cancel(@NonNull Class<T> c) {
        synchronized (setTextAppearance.class) {
            return (T) setMessage.cancelAll(c.getCanonicalName());
        }
    }
}
