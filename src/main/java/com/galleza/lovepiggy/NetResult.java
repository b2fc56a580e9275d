package com.galleza.lovepiggy;

/**
 * Typed API answer (the envelope is read as in ResponseParser); getResultEntity is the model.
 */
public class NetResult<T> extends ResponseModel<T> {

    public NetResult() {
    }

    public NetResult(Class<T> clazz) {
        super(clazz);
    }

    public T getResultEntity() {
        return getResult();
    }
}
