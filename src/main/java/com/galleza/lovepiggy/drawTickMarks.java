package com.galleza.lovepiggy;

/**
 * A JSON response read into a model of the given class (see {@link ResponseParser}).
 */
public class drawTickMarks<T> extends AppCompatRatingBar {

    public drawTickMarks(Class<T> modelClass) {
        super(modelClass);
    }

    /**
     * The parsed model, or null.
     */
    @SuppressWarnings("unchecked")
    public T GiftWishUploadImageAdapter() {
        return (T) getResult();
    }

    /**
     * Whether the request succeeded (dm_error is 0).
     */
    public boolean asBinder() {
        return isSuccess();
    }

    /**
     * The raw response body.
     */
    public String INotificationSideChannel$Stub$Proxy() {
        return rawData;
    }
}
