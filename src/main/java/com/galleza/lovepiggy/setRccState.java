package com.galleza.lovepiggy;

/**
 * The bag gift could not be sent: -1 when the bag has too few, -2 when the item has expired.
 */
public class setRccState {
    public final int code;

    public setRccState(int code) {
        this.code = code;
    }
}
