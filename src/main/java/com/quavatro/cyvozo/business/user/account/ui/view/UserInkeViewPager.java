/*
 * A ViewPager that decides with its parent which of them owns a touch gesture. It claims the
 * gesture on touch down, hands it back to the parent once a drag turns mostly vertical, and
 * releases it on up or cancel. Each request is also forwarded to an optional listener, and a
 * mostly downward drag fires the swipe callback. Exceptions during touch handling are caught and
 * printed rather than thrown.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.SwipeCallback;

public class UserInkeViewPager extends ViewPager {
    private OnDisallowInterceptListener listener;
    private float startY;
    private float startX;
    private boolean isDragging = false;
    private SwipeCallback swipeCallback;

    public UserInkeViewPager(Context context) {
        super(context);
    }

    public UserInkeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRequestDisallowInterceptTouchEventListener(OnDisallowInterceptListener argListener) {
        this.listener = argListener;
    }

    public void setImageCallbak(SwipeCallback swipeCallback) {
        this.swipeCallback = swipeCallback;
    }

    /**
     * Sends the same disallow flag to the direct parent and, when one is set, to the listener, so
     * both receive the same requests.
     */
    private void requestDisallow(boolean action) {
        ViewParent parent = this.getParent();
        if (null != parent) {
            parent.requestDisallowInterceptTouchEvent(action);
        }

        if (null != this.listener) {
            listener.onRequestDisallow(this, action);
        }
    }

    /**
     * With no parent, or with an empty or missing adapter, the event passes straight to the base
     * class; the adapter case also releases the parent. Any exception is printed and the method
     * returns false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (this.getParent() == null) {
                return super.dispatchTouchEvent(ev);
            }
            boolean intercept = true;
            if (null == this.getAdapter() || this.getAdapter().getCount() <= 0) {
                this.requestDisallow(false);
                return super.dispatchTouchEvent(ev);
            }

            float tempX = ev.getX();
            float tempY = ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.requestDisallow(true);
                    isDragging = true;
                    startX = tempX;
                    startY = ev.getY();
                    break;

                // For example, a down at (100, 100) and a move to (104, 130) give dx 4 and dy 30,
                // so the parent may intercept. The drag is downward and dy - dx = 26 > 10, so
                // onSwipeDown fires, and it fires again on every further move that qualifies.
                case MotionEvent.ACTION_MOVE:
                    if (this.isDragging) {
                        int dx = (int) Math.abs(tempX - startX);
                        int dy = (int) Math.abs(tempY - startY);
                        if (dx < dy) {
                            intercept = false;
                        }
                        // mostly vertical downward drag
                        if (tempY - startY > 0 && dy - dx > 10) {
                            // Requires setImageCallbak to have been called before such a drag.
                            swipeCallback.onSwipeDown();
                        }
                        this.requestDisallow(intercept);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.requestDisallow(false);
                    break;

                default:
                    break;
            }

            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * An exception from the base intercept logic is printed and treated as intercepting the event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean out;
        try {
            out = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            out = true;
        }

        return out;
    }


    /**
     * Receives every disallow-intercept request together with the pager that made it.
     */
    public interface OnDisallowInterceptListener {

        void onRequestDisallow(UserInkeViewPager argViewPager, boolean argDisallow);
    }
}
