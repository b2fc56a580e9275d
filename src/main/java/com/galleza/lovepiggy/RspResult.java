package com.galleza.lovepiggy;

/**
 * Typed API answer of the given model class (read as ResponseModel reads it).
 */
public class RspResult<T> extends ResponseModel<T> {

    public RspResult(Class<T> clazz) {
        super(clazz);
    }
}
