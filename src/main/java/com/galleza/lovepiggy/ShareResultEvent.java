package com.galleza.lovepiggy;

/**
 * Outcome of a share started from a page.
 */
public class ShareResultEvent {
    public final boolean success;

    public ShareResultEvent(boolean success) {
        this.success = success;
    }
}
