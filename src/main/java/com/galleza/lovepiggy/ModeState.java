/*
 * Process-wide singleton that holds the current mode as an int and is created lazily through its
 * holder class. It also records when mode 2 was entered.
 */
package com.galleza.lovepiggy;

public class ModeState {
    private int mode;
    public long modeSince;

    private ModeState(){}

    static class Holder {
        private static final ModeState INSTANCE = new ModeState();
    }

    public static ModeState getInstance(){
        return Holder.INSTANCE;
    }

    public void setMode(int mode) {
        if (this.mode != mode) {
            // The time is only reset when the mode changes, so calling setMode(2) again keeps the
            // first timestamp, and any other mode sets it to 0.
            modeSince = mode == 2 ? System.currentTimeMillis() : 0;
        }
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public boolean isModeOne(){
        return mode == 1;
    }

    public boolean isModeTwo(){
        return mode == 2;
    }
}
