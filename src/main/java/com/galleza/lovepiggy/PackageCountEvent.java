package com.galleza.lovepiggy;

/**
 * The bag (packers) counts changed, e.g. after a bag gift was sent; code -2: not enough items.
 */
public class PackageCountEvent {
    public int code;

    public PackageCountEvent() {
    }

    public PackageCountEvent(int code) {
        this.code = code;
    }
}
