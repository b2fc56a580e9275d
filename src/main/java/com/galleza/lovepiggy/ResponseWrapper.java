package com.galleza.lovepiggy;

/**
 * A JSON response read into a model of the given class: a {@link ResponseParser} under the name
 * its callers use.
 */
public class ResponseWrapper<T> extends ResponseParser<T> {

    public ResponseWrapper(Class<T> modelClass) {
        super(modelClass);
    }
}
