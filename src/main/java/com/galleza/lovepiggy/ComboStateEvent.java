package com.galleza.lovepiggy;

/**
 * State of a combo send; codes -1 and -2 end the combo.
 */
public class ComboStateEvent {
    public int code;

    public ComboStateEvent() {
    }

    public ComboStateEvent(int code) {
        this.code = code;
    }
}
