/*
 * Turns one view's touch stream into integer event codes sent to a receiver set through
 * cancelAll(cancelAll). DOWN schedules a 500 ms long-press runnable. An UP within 500 ms cancels
 * it and schedules a 300 ms click runnable, whose tap count picks codes 0, 10, 11 and 13; a later
 * UP reports the long-press outcome as 7 followed by one of 3 to 6. Every UP also posts a 400 ms
 * check that can send 12. The runnables share the listener's fields and all run through one
 * Handler.
 */
package com.galleza.lovepiggy;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通用的点击、长按触摸事件处理，注意返回值 true
 */

public class setTabListener implements View.OnTouchListener {
    private static final String TAG = setTabListener.class.getSimpleName();

    /**
     * Set as opposites from isInside on DOWN, MOVE and long-press UP; reset() clears both.
     */
    private boolean outside = false;
    private boolean inside = false;
    private boolean longPressed = false;
    /**
     * Limits code 2 to one send per gesture; it is only set when a receiver exists.
     */
    private boolean callbackFired = false;
    private long downTime;
    private ClickRunnable clickRunnable;
    private LongPressRunnable longPressRunnable;

    /**
     * Raw screen coordinates cast to int, so they compare directly with getLocationOnScreen.
     */
    private int downX, downY, currentX, currentY;
    /**
     * Counts the DOWNs of a tap series; zeroed by movement, by the long-press runnable and after
     * ClickRunnable reports.
     */
    private int mClickCount = 0;
    private LongPressCheckRunnable longPressCheck;
    /**
     * -1 means code 1 has not been sent in this gesture; LongPressCheckRunnable only acts once it
     * is set.
     */
    private long longPressStartTime = -1;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the listener must be built
     * on a thread that has one.
     */
    private Handler handler = new Handler();

    /**
     * Extra wait after code 1 before LongPressCheckRunnable may send 9; zero or less skips that
     * step.
     */
    private long bonusDelay;

    // receives the touch event codes produced by this listener
    public interface cancelAll {
        void INotificationSideChannel(int event);
    }

    private cancelAll callback;

    public void cancelAll(cancelAll callback) {
        this.callback = callback;
    }

    /**
     * Always returns true so the view keeps getting MOVE and UP after DOWN. CANCEL drops the
     * pending long press; multi-pointer actions reach default and change no state.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Updated on every action so isMoved compares the latest pointer with the DOWN point.
        currentX = (int) event.getRawX();
        currentY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                callbackFired = false;
                if (isInside(view, event.getRawX(), event.getRawY())) {
                    inside = true;
                    outside = false;
                } else {
                    inside = false;
                    outside = true;
                }
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                downTime = Calendar.getInstance().getTimeInMillis();
                longPressStartTime = -1;
                // A DOWN within 300 ms of the last short UP removes the pending ClickRunnable, so
                // taps add up: three quick taps reach ClickRunnable with a count of 3.
                mClickCount++;
                if (clickRunnable != null) {
                    handler.removeCallbacks(clickRunnable);
                }
                longPressRunnable = new LongPressRunnable();
                // Removed by an UP within 500 ms before it can send code 1.
                handler.postDelayed(longPressRunnable, 500);

                break;
            case MotionEvent.ACTION_MOVE:

                if (isInside(view, event.getRawX(), event.getRawY())) {
                    inside = true;
                    outside = false;
                } else {
                    inside = false;
                    outside = true;
                }

                // Once long-pressed, leaving the view sends code 2 a single time per gesture.
                if (longPressed && outside && !callbackFired) {
                    if (callback != null) {
                        callback.INotificationSideChannel(2);
                        callbackFired = true;
                    }
                }

                // More than 10 px on either axis ends the tap series; for example, DOWN at
                // (100,100) and MOVE to (105,112) gives dy 12.
                if (isMoved()) {
                    mClickCount = 0;
                    Log.i(TAG, "SHF onTouch: move--mClickCount--" + mClickCount);
                }

                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onTouch: ACTION_UP");
                long time = System.currentTimeMillis();
                // pressCount is cleared only when 12 is sent. Example: UPs at 0 and 300 ms. The
                // first check, at 400, records its UP time 0. The second sees 300 − 0 ≤ 400 with a
                // count of 2, so it sends 12.
                pressCount.incrementAndGet();
                pendingCheck = new CheckRunnable(time);
                // cancelAll() supplies both this delay and the window CheckRunnable compares
                // against.
                handler.postDelayed(pendingCheck, cancelAll());
                // At most 500 ms from DOWN counts as a tap.
                if (Calendar.getInstance().getTimeInMillis() - downTime <= 500) {
                    Log.i(TAG, "onTouch: 取消长按事件  触发click");
                    handler.removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                    clickRunnable = new ClickRunnable();
                    handler.postDelayed(clickRunnable, 300);
                } else {
                    // Long-press UP sends 7, then exactly one of 3, 6, 4 or 5, because inside and
                    // outside are set as opposites just below.
                    Log.i(TAG, "onTouch: 长按抬起");
                    if (longPressCheck != null) {
                        handler.removeCallbacks(longPressCheck);
                    }


                    if (callback != null) {
                        callback.INotificationSideChannel(7);
                    }

                    if (isInside(view, event.getRawX(), event.getRawY())) {
                        inside = true;
                        outside = false;
                    } else {
                        inside = false;
                        outside = true;
                    }
                    Log.i(TAG, "onTouch: TOUCH_UP--touchInSide--" + inside + "---longClickThreeMuch-" + longPressed);

                    // Each break here leaves the switch, so code 8 and reset() run only on the
                    // short-press path.
                    if (outside && longPressed) {
                        if (callback != null) {
                            callback.INotificationSideChannel(3);
                        }
                        break;
                    }
                    if (outside && !longPressed) {
                        if (callback != null) {
                            callback.INotificationSideChannel(6);
                        }
                        break;
                    }
                    if (inside && longPressed) {
                        if (callback != null) {
                            callback.INotificationSideChannel(4);
                        }
                        break;
                    }

                    if (inside && !longPressed) {
                        if (callback != null) {
                            callback.INotificationSideChannel(5);
                        }
                        break;
                    }

                }

                // Sent on every short-press UP, before the click runnable fires 300 ms later.
                if (callback != null) {
                    callback.INotificationSideChannel(8);
                }
                reset();

                break;
            case MotionEvent.ACTION_CANCEL:
                if (longPressRunnable != null) {
                    handler.removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void reset() {
        outside = false;
        inside = false;
        longPressed = false;
        longPressStartTime = -1;
        callbackFired = false;
    }

    /**
     * Compares the DOWN point with the last raw point, using a strict 10 px limit on each axis.
     */
    private boolean isMoved() {

        Log.i(TAG, "isMoved: mDownInScreenX---" + downX + "---mCurrentInScreenX---" + currentX);

        if ((Math.abs(downX - currentX) > 10) || (Math.abs(downY - currentY) > 10)) {
            return true;
        }
        return false;
    }


    class LongPressCheckRunnable implements Runnable {
        private LongPressCheckRunnable() {
        }

        @Override
        public void run() {
            // Sends 9 only after code 1 was sent; longPressed then lets MOVE send 2 and UP choose
            // 3 or 4.
            if (longPressStartTime != -1) {
                longPressed = true;
                callback.INotificationSideChannel(9);
            }
        }
    }


    class LongPressRunnable implements Runnable {
        private LongPressRunnable() {
        }

        @Override
        public void run() {
            // Without a receiver nothing is scheduled or sent and longPressStartTime stays -1, but
            // the tap count is still cleared.
            if (callback != null) {
                if (bonusDelay > 0) {
                    longPressCheck = new LongPressCheckRunnable();
                    handler.postDelayed(longPressCheck, bonusDelay);
                }
                callback.INotificationSideChannel(1);
                longPressStartTime = Calendar.getInstance().getTimeInMillis();
            }

            mClickCount = 0;
            Log.i(TAG, "run: longpress--mClickCount--" + mClickCount);
        }
    }


    class ClickRunnable implements Runnable {
        private ClickRunnable() {
        }

        @Override
        public void run() {
            // Count 1 sends 0, count 2 sends 10 then 11, counts of 3 and up send 11, and 7 or more
            // also send 13; for example, 7 taps give 11 and 13.
            if (mClickCount == 1) {
                if (callback != null) {
                    callback.INotificationSideChannel(0);
                }
            }

            if (mClickCount == 2) {
                if (callback != null) {
                    callback.INotificationSideChannel(10);
                    callback.INotificationSideChannel(11);
                }
            } else if (mClickCount > 2) {
                if (callback != null) {
                    callback.INotificationSideChannel(11);
                }
            }

            if (mClickCount >= 7) {
                if (callback != null) {
                    callback.INotificationSideChannel(13);
                }
            }
            // Zeroed after reporting so the next DOWN starts a new series.
            mClickCount = 0;

            Log.i(TAG, "run: clickpress--mClickCount--" + mClickCount);

        }
    }

    class CheckRunnable implements Runnable {
        long time;

        CheckRunnable(long time) {
            this.time = time;
        }

        @Override
        public void run() {
            // An UP more than one window after the last reference only becomes the new reference;
            // for example, lastCheckTime 0 and an UP at 1000 gives 1000 > 400.
            if (this.time - lastCheckTime > cancelAll()) {
                lastCheckTime = this.time;
            } else if (pressCount.get() >= 2 && callback != null) {
                callback.INotificationSideChannel(12);
                pressCount.set(0);
                lastCheckTime = this.time;
            }
        }
    }

    private boolean isInside(View v, float x, float y) {

        // A null view counts as outside.
        if (v == null) {
            return false;
        }

        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        Rect rect = new Rect(left, top, right, bottom);
        // Rect.contains excludes the right and bottom edges, so a point at left + width is
        // outside.
        return rect.contains((int) x, (int) y);
    }

    /**
     * Protected so a subclass can change the UP delay and the double-press window together.
     */
    protected int cancelAll() {
        return 400;
    }

    /**
     * UP time of the last check that became the reference or sent 12.
     */
    private long lastCheckTime = 0L;

    /**
     * Counts UPs across checks; reaching 2 within the window lets CheckRunnable send 12.
     */
    private AtomicInteger pressCount = new AtomicInteger(0);

    private CheckRunnable pendingCheck;


}
