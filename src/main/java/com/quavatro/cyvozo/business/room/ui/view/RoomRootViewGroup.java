/*
 * FrameLayout used as a room's root container. It marks itself as not drawing its own content,
 * while children are still drawn through dispatchDraw. Every other override here only delegates to
 * super, so invalidation, focus-event dispatch and child drawing behave as in FrameLayout.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class RoomRootViewGroup extends FrameLayout {

    private boolean drawingDisabled = false;

    public RoomRootViewGroup(Context context) {
        this(context, null);
    }

    public RoomRootViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomRootViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this flag set, the framework can skip this layout's own onDraw. Child drawing is
        // unaffected.
        setWillNotDraw(true);
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void invalidate(Rect dirty) {
        super.invalidate(dirty);
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
    }

    @Override
    public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
        return super.invalidateChildInParent(location, dirty);
    }

    @Override
    protected boolean dispatchGenericFocusedEvent(MotionEvent event) {
        return super.dispatchGenericFocusedEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

}
