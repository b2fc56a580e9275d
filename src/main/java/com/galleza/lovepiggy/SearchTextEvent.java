package com.galleza.lovepiggy;

/**
 * Asks the open search page to search for text (it is put into the search box).
 */
public class SearchTextEvent {
    public final String text;

    public SearchTextEvent(String text) {
        this.text = text;
    }
}
