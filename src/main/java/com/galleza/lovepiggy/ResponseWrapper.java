package com.galleza.lovepiggy;

/**
 * Typed API answer; the parsing is ApiResponse's.
 */
public class ResponseWrapper<T> extends ApiResponse<T> {

    public ResponseWrapper() {
    }

    public ResponseWrapper(Class<T> clazz) {
        super(clazz);
    }
}
