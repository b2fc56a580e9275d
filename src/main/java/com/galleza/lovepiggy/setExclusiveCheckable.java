package com.galleza.lovepiggy;

/**
 * Long press on a room chat message: the "@nick" text to put into the chat input.
 */
public class setExclusiveCheckable {
    public final String cancelAll;

    public setExclusiveCheckable(String text) {
        this.cancelAll = text;
    }
}
