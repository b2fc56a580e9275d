package com.quavatro.cyvozo.base.utils.guava;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.onKeyDown;

/**
 * Wrappers around suppliers: memoizing, synchronized and constant ones.
 */
public final class Suppliers {

    private Suppliers() {
    }

    /**
     * Same as {@link #memoize(onKeyDown)}.
     */
    public static <T> onKeyDown<T> GiftWishUploadImageAdapter(@NonNull onKeyDown<T> delegate) {
        return memoize(delegate);
    }

    /**
     * Same as {@link #synchronizedSupplier(onKeyDown)}.
     */
    public static <T> onKeyDown<T> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(@NonNull onKeyDown<T> delegate) {
        return synchronizedSupplier(delegate);
    }

    /**
     * Calls the delegate once, on the first get(), and returns that value from then on. The first
     * calls are serialized, so the delegate runs once even across threads.
     */
    public static <T> onKeyDown<T> memoize(@NonNull final onKeyDown<T> delegate) {
        if (delegate instanceof MemoizingSupplier) {
            return delegate;
        }
        return new MemoizingSupplier<>(delegate);
    }

    /**
     * Calls the delegate on every get(), one caller at a time.
     */
    public static <T> onKeyDown<T> synchronizedSupplier(@NonNull final onKeyDown<T> delegate) {
        return new onKeyDown<T>() {
            @Override
            public T get() {
                synchronized (this) {
                    return delegate.get();
                }
            }
        };
    }

    /**
     * Always returns the given instance.
     */
    public static <T> onKeyDown<T> ofInstance(final T instance) {
        return new onKeyDown<T>() {
            @Override
            public T get() {
                return instance;
            }
        };
    }

    private static final class MemoizingSupplier<T> implements onKeyDown<T> {
        private final onKeyDown<T> delegate;
        private volatile boolean initialized;
        private T value;

        MemoizingSupplier(onKeyDown<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T get() {
            if (!initialized) {
                synchronized (this) {
                    if (!initialized) {
                        T t = delegate.get();
                        value = t;
                        initialized = true;
                        return t;
                    }
                }
            }
            return value;
        }
    }
}
