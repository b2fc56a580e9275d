/*
 * Gallery that advances one item every five seconds, pauses while touched, and negotiates touch
 * interception with its parents. A periodic Rx task calls autoScroll, which posts a delayed
 * message to a handler shared by all instances. That handler sends a right D-pad key to the
 * gallery carried in the message. Flings become single-item key steps. Detaching cancels the task
 * and this gallery's pending messages, and attaching or setting a non-empty adapter starts it
 * again.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import rx.Subscription;
import com.galleza.lovepiggy.VoidCallback;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;

import java.util.concurrent.TimeUnit;

/**
 * Gallery
 */
public class InkeGallery extends Gallery {
    /**
     * Optional listener told about every intercept change, alongside the direct parent.
     */
    private OnDisallowInterceptListener listener;
    /**
     * Coordinates of the previous touch event, not of ACTION_DOWN, because dispatchTouchEvent
     * overwrites them on every event.
     */
    private float downX;
    private float downY;
    private boolean canScroll = true;

    /**
     * Static and bound to the Looper of the thread that initializes the class. Each message
     * carries its gallery in obj, so removeMessages(0, this) drops only that gallery's steps.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            InkeGallery i = (InkeGallery) msg.obj;
            i.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }

    }

            ;

    private Subscription subscription;
    /**
     * Public switch: while it is true, autoScroll posts nothing, though the periodic task keeps
     * ticking.
     */
    public boolean stopped = false;
    private boolean needLayout = true;

    /**
     * Set on touch down and cleared by startAutoScroll. Ticks that arrive while it is set are
     * skipped.
     */
    private boolean paused = false;

    /**
     * A data change keeps the bounds, so it marks the next layout as needed.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            needLayout = true;
        }

        @Override
        public void onInvalidated() {
            needLayout = true;
        }
    };

    public void setOnRequestDisallowInterceptTouchEventListener(
            OnDisallowInterceptListener listener) {
        this.listener = listener;
    }

    /**
     * if the outer layout has a interface,dispatch the intercept msg to the
     * listener
     */
    private void requestDisallowIntercept(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
        if (null != listener) {
            listener.onDisallowIntercept(this, disallowIntercept);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture first claims the events, so parents cannot take it before its
                // direction is known.
                requestDisallowIntercept(true);
                canScroll = true;
                break;
            case MotionEvent.ACTION_MOVE:

                if (canScroll) {
                    int absY = (int) Math.abs(currentY - downY);
                    int absX = (int) Math.abs(currentX - downX);
                    // The parent may intercept when this move step is more vertical than
                    // horizontal, or when content sits at its left scroll edge and the finger
                    // moved right by more than 5 px since the previous event. Example: dx 8 and dy
                    // 3 with scrollX 0 release the claim, while the same step with scrollX 20
                    // keeps it.
                    if (absX < absY || (getScrollX() <= 0 && currentX - downX > 5)) {
                        requestDisallowIntercept(false);
                    } else {
                        requestDisallowIntercept(true);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                requestDisallowIntercept(false);
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowIntercept(false);
                break;
            default:
                break;
        }
        // Saved after the switch, so the next MOVE measures only the step since this event.
        downX = currentX;
        downY = currentY;
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDisallowInterceptListener {
        public void onDisallowIntercept(InkeGallery view, boolean disallowIntercept);
    }

    public InkeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAnimationCacheEnabled(false);
        setDrawingCacheEnabled(false);
        setChildrenDrawingCacheEnabled(false);
        setAlwaysDrawnWithCacheEnabled(false);
        setFadingEdgeLength(0);
        setHorizontalFadingEdgeEnabled(false);
        setStaticTransformationsEnabled(false);
        setSoundEffectsEnabled(false);
    }

    public void autoScroll() {
        // Skips when stopped, or when the view's bottom, measured from the nearest ListView, lies
        // within 5 dp of that list's top. With height 300 px and density 3, an offset of -290
        // gives 10 <= 15, so no step is posted.
        if (stopped) {
            return;
        } else if (getTopOffset() + getMeasuredHeight() <= 5 * getResources().getDisplayMetrics().density) {// 当view部分引出屏幕时
            return;
        } else {
            // Drops any step still pending for this gallery before posting a new one 200 ms later,
            // so steps do not pile up.
            handler.removeMessages(0, this);
            android.os.Message message = handler.obtainMessage(0, this);
            handler.sendMessageDelayed(message, 200);
        }
    }

    /**
     * Sums getTop from this view upward, stopping below the nearest ListView, which gives this
     * view's top in that list's coordinates. Without a ListView ancestor the sum runs up to the
     * root view.
     */
    int getTopOffset() {
        int res = 0;
        View parent = this;
        while (parent instanceof ListView == false) {
            if (parent == null) {
                return 0 - getMeasuredHeight();
            }
            res += parent.getTop();
            if (!(parent.getParent() instanceof View)) {
                break;
            }
            parent = (View) parent.getParent();
        }
        return res;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down pauses the timer, and any action other than move, such as up or cancel,
                // resumes it. Exceptions from Gallery's handling are printed, and the event still
                // counts as handled.
                pauseAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                startAutoScroll();
        }
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Cancels a pending automatic step, then replaces the normal fling with a one-item move. A
        // rightward swipe goes to the previous item and anything else goes to the next. Returning
        // true consumes the fling.
        handler.removeMessages(0, this);
        int action;
        if (isMovingRight(e1, e2)) action = KeyEvent.KEYCODE_DPAD_LEFT;
        else action = KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(action, null);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // An IllegalArgumentException from Gallery is printed and swallowed, and the key
            // always reports as handled.
            super.onKeyDown(keyCode, event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
        // Missing events count as not moving right, so the fling advances.
        if (e2 != null && e1 != null) {
            if (e2.getX() > e1.getX())
                return true;
            else return false;
        }
        return false;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter can
        // force a layout. Auto-scroll starts only if the new adapter has items.
        needLayout = true;
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        adapter.registerDataSetObserver(dataObserver);
        if (adapter.getCount() > 0) {
            startAutoScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the subscription lets a later startAutoScroll create a fresh task.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        handler.removeMessages(0, this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the first pass, layouts with unchanged bounds are skipped unless a new adapter was
        // set or the adapter's data changed.
        if (changed || needLayout) {
            needLayout = false;
            super.onLayout(changed, l, t, r, b);
        }
    }

    public void startAutoScroll() {
        paused = false;
        // The periodic task is created once while attached (detaching cancels it), with a 5000ms
        // first delay and 5000ms period. Later calls only clear paused. The tick just posts to
        // handler, so the step itself runs on the handler's thread.
        if (null == subscription) {
            subscription = RxExecutors.Computation.schedulePeriodically(new VoidCallback() {
                @Override
                public void call() {
                    if (paused == false) {
                        autoScroll();
                    }
                }
            }, 5000, 5000, TimeUnit.MILLISECONDS);
        }
    }

    public void pauseAutoScroll() {
        paused = true;
    }

    /**
     * Returning false gives no child a static transformation, matching
     * setStaticTransformationsEnabled(false) in the constructor.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        return false;
    }
}
