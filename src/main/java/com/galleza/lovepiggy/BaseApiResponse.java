package com.galleza.lovepiggy;

/**
 * The response of an API request as the app's listeners see it: a {@link ResponseParser} over the
 * JSON envelope (dm_error, error_msg, data).
 */
public abstract class BaseApiResponse extends ResponseParser<Object> {

    protected BaseApiResponse() {
    }

    @SuppressWarnings("unchecked")
    protected BaseApiResponse(Class<?> modelClass) {
        super((Class<Object>) modelClass);
    }
}
