package com.galleza.lovepiggy;

/**
 * A JSON response read into a model of the given class (the chat requests of IMChatNetManager): a
 * {@link ResponseParser} under the name its callers use.
 */
public class ResponseType<T> extends ResponseParser<T> {

    public ResponseType(Class<T> modelClass) {
        super(modelClass);
    }
}
