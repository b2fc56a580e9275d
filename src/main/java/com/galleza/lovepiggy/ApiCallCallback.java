/*
 * Receives the outcome of an API call, either as a response or as a failure.
 */
package com.galleza.lovepiggy;

public interface ApiCallCallback<T> {

    void onResponse(ApiCall<T> call, ApiResponse<T> response);

    void onFailure(ApiCall<T> call, Throwable t);
}
