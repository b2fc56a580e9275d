package com.galleza.lovepiggy;

/**
 * Result listener of an API request: onSuccess gets the parsed response, onFail the error code
 * and message. It is a {@link ResponseCallback}, so the request engine calls it back.
 */
public interface setImageResource<T extends AppCompatRatingBar> extends ResponseCallback<T> {

    @Override
    void onSuccess(T response);

    @Override
    void onFail(int errorCode, String errorMessage);
}
