package com.galleza.lovepiggy;

/**
 * Typed API answer; the parsing is ApiResponse's.
 */
public class DataResponse<T> extends ApiResponse<T> {

    public DataResponse() {
    }

    public DataResponse(Class<T> clazz) {
        super(clazz);
    }
}
