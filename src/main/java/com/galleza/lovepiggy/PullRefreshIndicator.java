package com.galleza.lovepiggy;

/** Where a pull-to-refresh header stands: its current offset and its full height, in pixels. */
public class PullRefreshIndicator {
    private int currentPosY;
    private int headerHeight;

    public void setCurrentPos(int currentPosY) {
        this.currentPosY = currentPosY;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public int getCurrentPosY() {
        return currentPosY;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }
}
