package com.galleza.lovepiggy;

/** Finish the screen; resultCode -1 sets no result. */
public class FinishEvent {
    public final int resultCode;

    public FinishEvent(int resultCode) {
        this.resultCode = resultCode;
    }
}
