/*
 * Caps how wide this LinearLayout is measured, with a limit that defaults to a fraction of the
 * device's shorter screen side. Both constructors compute the same default, and callers may
 * replace it; each measure pass then offers children at most that many pixels.
 */
package com.quavatro.cyvozo.business.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.ChatWidthLimits;
import com.galleza.lovepiggy.ApplicationContextHolder;

public class LinearLayoutMaxWidth extends LinearLayout {
    int screenSize;
    int defaultMaxWidth;
    private int maxWidth;

    public LinearLayoutMaxWidth(Context context) {
        super(context);
        // Picks the shorter of the two display sides, so the default is the same in portrait and
        // landscape; a 1080x2340 display gives 1080.
        this.screenSize = ApplicationContextHolder.getDisplayMetrics().widthPixels > ApplicationContextHolder.getDisplayMetrics().heightPixels ?
                ApplicationContextHolder.getDisplayMetrics().heightPixels:ApplicationContextHolder.getDisplayMetrics().widthPixels;
        // The product is truncated to int; with a ratio of 0.7, 1080 gives 756.
        this.defaultMaxWidth = (int) (screenSize * ChatWidthLimits.getWidthRatio());
        maxWidth = defaultMaxWidth;
    }

    public LinearLayoutMaxWidth(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.screenSize = ApplicationContextHolder.getDisplayMetrics().widthPixels > ApplicationContextHolder.getDisplayMetrics().heightPixels ?
                ApplicationContextHolder.getDisplayMetrics().heightPixels:ApplicationContextHolder.getDisplayMetrics().widthPixels;
        this.defaultMaxWidth = (int) (screenSize * ChatWidthLimits.getWidthRatio());
        maxWidth = defaultMaxWidth;
    }

    /**
     * The new limit only takes effect on the next measure pass, because no relayout is requested
     * here.
     */
    public void setRoomPublicChatMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passed in by the parent is replaced, not combined, so the layout may be
        // as narrow as its content but never wider than maxWidth.
        int widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
