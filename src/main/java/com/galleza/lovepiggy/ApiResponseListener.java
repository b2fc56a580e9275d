package com.galleza.lovepiggy;

/**
 * Result listener of an API request: onSuccess gets the parsed response, onFail the error code
 * and message.
 */
public interface ApiResponseListener<T extends BaseApiResponse> {

    void onSuccess(T response);

    void onFail(int errorCode, String errorMessage);
}
