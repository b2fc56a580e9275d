package com.galleza.lovepiggy;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converts a value of type {@code F} to a value of type {@code T}.
 */
public interface setDesignInformation<F, T> {
    @Nullable
    T GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(F value) throws IOException;

    /**
     * Creates {@link setDesignInformation} instances based on a type and target usage.
     */
    abstract class GiftWishAddImageViewHolder {
        /**
         * Returns a converter from a response body to {@code type}, or null if this factory cannot handle it.
         */
        @Nullable
        public setDesignInformation<ResponseBody, ?> cancel(Type type,
                                                            Annotation[] annotations, center retrofit) {
            // Null means this factory does not handle the type, so a subclass overrides only the
            // directions it supports.
            return null;
        }

        /**
         * Returns a converter from {@code type} to a request body, or null if this factory cannot handle it.
         */
        @Nullable
        public setDesignInformation<?, RequestBody> cancelAll(
                Type type,
                Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations,
                center retrofit) {
            return null;
        }

        /**
         * Returns a converter from {@code type} to a string, or null if this factory cannot handle it.
         */
        @Nullable
        public setDesignInformation<?, String> GiftWishUploadImageAdapter(Type type, Annotation[] annotations, center
                retrofit) {
            return null;
        }

        /**
         * Both static helpers forward their arguments unchanged to applyToInternal.
         */
        protected static Type INotificationSideChannel(int index, ParameterizedType type) {
            return applyToInternal.INotificationSideChannel(index, type);
        }

        protected static Class<?> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Type type) {
            return applyToInternal.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(type);
        }
    }
}
