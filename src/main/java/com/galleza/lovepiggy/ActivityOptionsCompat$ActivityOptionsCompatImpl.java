/*
 * Chooses a converter from the declared type. On the response side, a plain ResponseBody gets
 * either a pass-through or a buffered copy depending on the annotations; Void and getGoal close
 * the body and return a fixed value; any other type returns null, leaving it to other factories.
 * On the request side, any RequestBody subtype passes through unchanged. The nested converters are
 * stateless singletons reached through INSTANCE, and the factory's only state is the checkForUnit
 * flag.
 */
package com.galleza.lovepiggy;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

final class ActivityOptionsCompat$ActivityOptionsCompatImpl extends getActivityThreadClass.cancelAll {
    /**
     * Set to false the first time the getGoal comparison throws NoClassDefFoundError, so later
     * calls skip that check.
     */
    private boolean checkForUnit = true;

    @javax.annotation.Nullable
    @Override
    public getActivityThreadClass<ResponseBody, ?> cancelAll(Type type
            , Annotation[] annotations, onActivityCreated retrofit) {
        // An exact class match, so subclasses of ResponseBody fall through. BodyConverter is used
        // when onActivityResumed.INotificationSideChannel returns true for the annotations and
        // CoreComponentFactory$CompatWrapped; otherwise BufferingConverter is used.
        if (type == ResponseBody.class) {
            return onActivityResumed.INotificationSideChannel(annotations, CoreComponentFactory$CompatWrapped.class)
                    ? BodyConverter.INSTANCE : BufferingConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidConverter.INSTANCE;
        }
        if (checkForUnit) {
            try {
                if (type == getGoal.class) {
                    return UnitConverter.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                // the unit type is missing at runtime; stop checking for it
                checkForUnit = false;
            }
        }
        return null;
    }

    @javax.annotation.Nullable
    @Override
    public getActivityThreadClass<?, RequestBody> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Type type
            , Annotation[] parameterAnnotations, Annotation[] methodAnnotations
            , onActivityCreated retrofit) {

        // isAssignableFrom on the resolved class means subclasses of RequestBody also match; any
        // other type returns null.
        if (RequestBody.class.isAssignableFrom(onActivityResumed.INotificationSideChannel(type))) {
            return RequestBodyConverter.INSTANCE;
        }
        return null;
    }

    static final class VoidConverter implements getActivityThreadClass<ResponseBody, Void> {
        static final VoidConverter INSTANCE = new VoidConverter();

        @Override
        public Void cancel(ResponseBody responseBody) throws IOException {
            // The body is closed and its content discarded; the converted value is always null.
            responseBody.close();
            return null;
        }
    }

    static final class UnitConverter implements getActivityThreadClass<ResponseBody, getGoal> {
        static final UnitConverter INSTANCE = new UnitConverter();

        @Override
        public getGoal cancel(ResponseBody responseBody) throws IOException {
            responseBody.close();
            return getGoal.INSTANCE;
        }
    }

    static final class RequestBodyConverter implements getActivityThreadClass<RequestBody, RequestBody> {
        static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

        @Override
        public RequestBody cancel(RequestBody requestBody) {
            return requestBody;
        }
    }

    static final class ToStringConverter implements getActivityThreadClass<Object, String> {
        static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String cancel(Object value) throws IOException {
            // A null value throws NullPointerException here.
            return value.toString();
        }
    }

    static final class BodyConverter implements getActivityThreadClass<ResponseBody, ResponseBody> {
        static final BodyConverter INSTANCE = new BodyConverter();

        @Override
        public ResponseBody cancel(ResponseBody responseBody) throws IOException {
            // Returned without closing, so the caller becomes responsible for closing the body.
            return responseBody;
        }
    }

    static final class BufferingConverter implements getActivityThreadClass<ResponseBody, ResponseBody> {
        static final BufferingConverter INSTANCE = new BufferingConverter();

        @Override
        public ResponseBody cancel(ResponseBody responseBody) throws IOException {
            try {
                // Buffer the entire body.
                return onActivityResumed.cancel(responseBody);
            } finally {
                // Runs whether or not the copy succeeds, so the original body is always closed
                // once this converter is called.
                responseBody.close();
            }
        }
    }
}
