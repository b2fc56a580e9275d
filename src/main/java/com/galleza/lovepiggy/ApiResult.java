package com.galleza.lovepiggy;

/**
 * Typed API answer; the parsing is ApiResponse's.
 */
public class ApiResult<T> extends ApiResponse<T> {

    public ApiResult() {
    }

    public ApiResult(Class<T> clazz) {
        super(clazz);
    }
}
