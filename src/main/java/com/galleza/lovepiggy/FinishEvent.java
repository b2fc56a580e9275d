package com.galleza.lovepiggy;

/** Finish the screen; resultCode NO_RESULT sets no result (-1 is RESULT_OK, which is set). */
public class FinishEvent {
    public static final int NO_RESULT = Integer.MIN_VALUE;

    public final int resultCode;

    public FinishEvent(int resultCode) {
        this.resultCode = resultCode;
    }
}
