package com.galleza.lovepiggy;

/**
 * The response of an API request as the app's listeners see it: a {@link ResponseParser} over the
 * JSON envelope (dm_error, error_msg, data).
 */
public abstract class AppCompatRatingBar extends ResponseParser<Object> {

    protected AppCompatRatingBar() {
    }

    @SuppressWarnings("unchecked")
    protected AppCompatRatingBar(Class<?> modelClass) {
        super((Class<Object>) modelClass);
    }
}
