package com.quavatro.cyvozo.base.share.core;

/**
 * A share that could not be made, with an error code when one is known.
 */
public class ShareException extends Exception {

    private int code;

    public ShareException(String message) {
        super(message);
    }

    public ShareException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
