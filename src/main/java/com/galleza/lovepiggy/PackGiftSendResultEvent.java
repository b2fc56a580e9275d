package com.galleza.lovepiggy;

/**
 * Result of a gift send from the bag (packers). code 0 is success; -1 and -2 are failures (-2: not
 * enough balance or items).
 */
public class PackGiftSendResultEvent {
    public int code;

    public PackGiftSendResultEvent(int code) {
        this.code = code;
    }
}
