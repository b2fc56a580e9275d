package com.galleza.lovepiggy;

/**
 * Outcome of the real-person certification, sent back to the page as "idcertificationResult".
 */
public class IdentityCertResultEvent {
    public final int code;
    public final String message;

    public IdentityCertResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
