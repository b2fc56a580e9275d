package com.galleza.lovepiggy;

/**
 * Typed API answer; the parsing is ApiResponse's.
 */
public class ResponseResult<T> extends ApiResponse<T> {

    public ResponseResult() {
    }

    public ResponseResult(Class<T> clazz) {
        super(clazz);
    }
}
