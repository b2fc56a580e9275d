package com.galleza.lovepiggy;

/**
 * A JSON response read into a model of the given class: a {@link ResponseParser} under the name
 * its callers use; the payload is the parsed model.
 */
public class ResultWrapper<T> extends ResponseParser<T> {

    public ResultWrapper(Class<T> modelClass) {
        super(modelClass);
    }

    public T getPayload() {
        return getResult();
    }
}
