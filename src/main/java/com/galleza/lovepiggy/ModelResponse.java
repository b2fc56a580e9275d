package com.galleza.lovepiggy;

/**
 * Typed API answer; the parsing is ApiResponse's.
 */
public class ModelResponse<T> extends ApiResponse<T> {

    public ModelResponse() {
    }

    public ModelResponse(Class<T> clazz) {
        super(clazz);
    }
}
