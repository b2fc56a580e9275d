package com.galleza.lovepiggy;

/**
 * Typed API answer (the envelope is read as in ResponseParser); the base of ApiResponse and its
 * variants.
 */
public class ResponseModel<T> extends ResponseParser<T> {

    public ResponseModel() {
    }

    public ResponseModel(Class<T> clazz) {
        super(clazz);
    }
}
