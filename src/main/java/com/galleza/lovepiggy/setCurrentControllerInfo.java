package com.galleza.lovepiggy;

/**
 * A gift reply that needs the gift panel refreshed: code -2 when the gift is no longer on sale,
 * 0 for a lucky gift that was sent.
 */
public class setCurrentControllerInfo {
    public final int code;

    public setCurrentControllerInfo() {
        this(0);
    }

    public setCurrentControllerInfo(int code) {
        this.code = code;
    }
}
