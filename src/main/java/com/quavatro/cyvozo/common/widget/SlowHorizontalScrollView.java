/*
 * Horizontal scroll view with timed smooth scrolling driven by its own Scroller. smoothScrollBy
 * starts the Scroller and invalidates. Each computeScroll then advances it and scrolls to its
 * position until it finishes.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

public class SlowHorizontalScrollView extends BouncyHScrollView {

    private Scroller scroller;

    public SlowHorizontalScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }


    public void smoothScrollTo(int destX, int destY, int velocity){
        // Converts a target into a delta: at scrollX 100, a destX of 300 gives a dx of 200.
        smoothScrollBy(destX - getScrollX(), destY - getScrollY(), velocity);
    }


    public void smoothScrollBy(int dx, int dy, int velocity){
        // The third argument goes to Scroller.startScroll as the duration in milliseconds.
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, velocity);
        invalidate();
    }

    @Override
    public void computeScroll(){
        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Requests another frame until computeScrollOffset returns false.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void fling(int velocityX){
        super.fling(velocityX);
    }

}
