/*
 * Moves an activity's window content inside itself and lets a ViewDragHelper drag that content
 * rightwards from the left edge. DragCallback records each new position in contentLeft and
 * scrollPercent: onLayout keeps the content there, drawChild shades the uncovered strip, and the
 * listeners hear the fraction and the drag state. On release the helper settles the content to 0
 * or to the full width, driven frame by frame from computeScroll, and reaching the full width
 * finishes the activity with no transition. attachToActivity must be called before any content can
 * be dragged or the activity closed.
 */
package com.quavatro.cyvozo.common.widget.swipelayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content so that dragging it from the left edge to the right closes the
 * activity. Listeners hear the drag state, the fraction dragged and when the close threshold is
 * passed.
 */
public class SwipeBackLayout extends FrameLayout {

    /** The drag starts at the left edge. */
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /**
     * These mirror ViewDragHelper's states; they are the values passed to onScrollStateChange.
     */
    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

    /** Past this fraction of the width a release closes the activity. */
    private static final float SCROLL_THRESHOLD = 0.3f;

    /**
     * Black with alpha byte 0x99 (153); drawChild scales that alpha by 1 - scrollPercent.
     */
    private static final int SCRIM_COLOR = 0x99000000;

    /** Listener of the swipe; every member has a default, so each page overrides what it needs. */
    public interface SwipeListener {

        /**
         * The layout calls only onScrollStateChange, onScrollPercentChanged, onEdgeTouch and
         * onScrollOverThreshold; the other members are reached through the default chains, and
         * overriding an outer member of a chain stops the inner ones being called.
         */
        default void onScrollStateChanged(int state) {
        }

        /**
         * onScrollStateChange passes to onScrollStateChanged, so a listener may override either
         * form.
         */
        default void onScrollStateChange(int state, float scrollPercent) {
            onScrollStateChanged(state);
        }

        /**
         * onScrollPercentChanged passes to onSwipeProgress and that to onSwipeFraction, each
         * handing on the 0 to 1 fraction.
         */
        default void onScrollPercentChanged(int state, float scrollPercent) {
            onSwipeProgress(scrollPercent);
        }

        default void onSwipeProgress(float scrollPercent) {
            onSwipeFraction(scrollPercent);
        }

        default void onSwipeFraction(float fraction) {
        }

        default void onEdgeTouch(int edgeFlag) {
        }

        default void onScrollOverThreshold() {
        }
    }

    private final ViewDragHelper dragHelper;
    /**
     * Notified in insertion order, and a listener added twice is called twice; the callbacks walk
     * this list directly, so add and remove listeners outside them.
     */
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private int edgeFlags = EDGE_LEFT;
    private float scrollPercent;
    /**
     * The content's left edge from the last drag callback; onLayout reuses it so a relayout
     * mid-drag keeps the content where it was dragged.
     */
    private int contentLeft;
    /**
     * Cleared on each edge touch, so onScrollOverThreshold fires once and not again until the next
     * edge touch.
     */
    private boolean overThresholdReported;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Edge tracking must be on for isEdgeTouched in tryCaptureView to report anything; the
        // left edge is the default.
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Which edges start a drag (EDGE_LEFT). */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        // Kept as well, because tryCaptureView asks the helper about these same edges.
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /** How far from the edge, in pixels, a touch may start a drag. */
    public void setEdgeSize(int size) {
        try {
            // ViewDragHelper has no setter for its edge size, so its private field is set by
            // reflection; if the field cannot be reached the trace is printed and the helper's own
            // size stays.
            java.lang.reflect.Field field = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            field.setAccessible(true);
            field.setInt(dragHelper, size);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /** Moves the activity's decor content into this layout, which takes its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        // The decor's first child, holding the whole window content, must leave the decor before
        // it can be added here; then this layout takes its place in the decor.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With the gesture off, touches go to the children as if this layout were not there.
        if (!enableGesture) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the touch stream coming here so the helper can follow
        // the drag.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Only the content is placed, at its dragged left and the top, with its measured size;
            // padding is not applied.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawn = super.drawChild(canvas, child, drawingTime);
        // Shades only while a drag or settle is running and the content has moved, clipped to the
        // strip left of the content that the drag has uncovered.
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != STATE_IDLE) {
            // Halfway across, alpha = 153 × 0.5 = 76; shifted into the top byte it is black at
            // that alpha.
            int alpha = (int) (((SCRIM_COLOR >>> 24) & 0xff) * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return drawn;
    }

    @Override
    public void computeScroll() {
        // True means the settle has further to go; the redraw on the next frame calls
        // computeScroll again, so the loop ends when the content reaches its target.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Edge listeners hear every edge touch, even one that does not capture the content.
            boolean edge = dragHelper.isEdgeTouched(edgeFlags, pointerId);
            if (edge) {
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch(edgeFlags);
                }
                overThresholdReported = false;
            }
            return child == contentView && edge;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // ViewDragHelper checks the horizontal touch slop only for a range above zero; the
            // full width is the span of the drag.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Only rightward: with width 1080, a proposed left of -30 becomes 0 and 1200 becomes
            // 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Left 324 of width 1080 gives 0.3, the threshold.
            scrollPercent = Math.abs((float) left / changedView.getWidth());
            invalidate();
            int state = dragHelper.getViewDragState();
            for (SwipeListener listener : listeners) {
                listener.onScrollPercentChanged(state, scrollPercent);
            }
            // Only a finger drag counts; passing 0.3 while settling does not fire it.
            if (!overThresholdReported && scrollPercent >= SCROLL_THRESHOLD && state == STATE_DRAGGING) {
                overThresholdReported = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            // Full width means the content has left the screen; the isFinishing check stops a
            // second finish when the callback repeats, and no exit animation is played.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // A rightward fling closes whatever the distance and a leftward one always returns;
            // with no horizontal velocity the position decides, strictly past 0.3, so a release at
            // 0.35 settles to the full width and finishes.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? width : 0;
            // settleCapturedViewAt only starts the move; computeScroll carries it on each frame.
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) {
                // Passes the fraction at the moment the state changes, such as the last dragged
                // fraction on release.
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
