package com.quavatro.cyvozo.base.utils.guava;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.ObjectSupplier;

/**
 * Wrappers around suppliers: memoizing, synchronized and constant ones.
 */
public final class Suppliers {

    private Suppliers() {
    }

    /**
     * Calls the delegate once, on the first get(), and returns that value from then on. The first
     * calls are serialized, so the delegate runs once even across threads.
     */
    public static <T> ObjectSupplier<T> memoize(@NonNull final ObjectSupplier<T> delegate) {
        if (delegate instanceof MemoizingSupplier) {
            return delegate;
        }
        return new MemoizingSupplier<>(delegate);
    }

    /**
     * Calls the delegate on every get(), one caller at a time.
     */
    public static <T> ObjectSupplier<T> synchronizedSupplier(@NonNull final ObjectSupplier<T> delegate) {
        return new ObjectSupplier<T>() {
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
    public static <T> ObjectSupplier<T> ofInstance(final T instance) {
        return new ObjectSupplier<T>() {
            @Override
            public T get() {
                return instance;
            }
        };
    }

    private static final class MemoizingSupplier<T> implements ObjectSupplier<T> {
        private final ObjectSupplier<T> delegate;
        private volatile boolean initialized;
        private T value;

        MemoizingSupplier(ObjectSupplier<T> delegate) {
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
