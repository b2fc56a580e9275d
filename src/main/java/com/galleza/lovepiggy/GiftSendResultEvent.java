package com.galleza.lovepiggy;

/**
 * Result of a gift send. code 0 is success; -1 and -2 are failures (-2: not
 * enough balance or items).
 */
public class GiftSendResultEvent {
    public int code;

    public GiftSendResultEvent(int code) {
        this.code = code;
    }
}
