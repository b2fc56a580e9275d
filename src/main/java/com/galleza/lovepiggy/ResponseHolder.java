package com.galleza.lovepiggy;

/**
 * Typed API answer (dm_error / error_msg / data envelope), as ApiResponse.
 */
public class ResponseHolder<T> extends ApiResponse<T> {

    public ResponseHolder() {
    }

    public ResponseHolder(Class<T> clazz) {
        super(clazz);
    }
}
