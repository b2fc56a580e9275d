package com.galleza.lovepiggy;

/** Show (show true) or hide the screen's loading indicator. */
public class LoadingEvent {
    public final int code;
    public final boolean show;

    public LoadingEvent(int code, boolean show) {
        this.code = code;
        this.show = show;
    }
}
