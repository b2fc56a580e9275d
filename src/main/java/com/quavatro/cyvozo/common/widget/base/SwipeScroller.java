/*
 * A Scroller with linear motion; every startScroll call runs for scrollDuration milliseconds, 300
 * by default, and ignores any duration the caller passes; setDuration changes the length of later
 * scrolls.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class SwipeScroller extends Scroller {
    private int scrollDuration = 300;

    public SwipeScroller(Context context) {
        super(context,new LinearInterpolator());
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int t) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setDuration(int milsec) {
        scrollDuration = milsec;
    }
}
