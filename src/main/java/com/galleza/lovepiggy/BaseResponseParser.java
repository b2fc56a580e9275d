package com.galleza.lovepiggy;

/**
 * A response envelope (dm_error, error_msg, data) read into a model of the given class; see
 * {@link ResponseParser}. code (getCode) is the dm_error of the answer.
 */
public class BaseResponseParser<T> extends ResponseParser<T> {

    public BaseResponseParser() {
    }

    public BaseResponseParser(Class<T> modelClass) {
        super(modelClass);
    }
}
