package com.galleza.lovepiggy;

/**
 * Asks the room page to open a web page (e.g. the pay-live page).
 */
public class OpenWebEvent {
    public final String url;

    public OpenWebEvent(String url) {
        this.url = url;
    }
}
