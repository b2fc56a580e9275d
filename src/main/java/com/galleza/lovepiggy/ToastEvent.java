package com.galleza.lovepiggy;

/** A toast that a ViewModel asks its screen to show. */
public class ToastEvent {
    public final String text;

    public ToastEvent(String text) {
        this.text = text;
    }
}
