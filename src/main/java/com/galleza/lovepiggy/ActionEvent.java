package com.galleza.lovepiggy;

/**
 * An app-wide action posted on the event bus; the action code says what happened (the settings
 * page posts 3 when the user logs out).
 */
public class ActionEvent {
    public final int action;

    public ActionEvent(int action) {
        this.action = action;
    }
}
