package com.galleza.lovepiggy;

/**
 * The parsed answer of an audio-club request (ResponseParser under the name the club requests
 * use): the model of the "data" object, with the dm_error code and error_msg.
 */
public class ParsedResult<T> extends ResponseParser<T> {

    public ParsedResult(Class<T> modelClass) {
        super(modelClass);
    }
}
