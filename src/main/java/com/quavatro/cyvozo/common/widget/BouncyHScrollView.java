/*
 * Horizontal scroll view that replaces the horizontal overscroll limit with a fixed 50 dp, so
 * content can travel past either edge before springing back. Only the three-argument constructor
 * gives the superclass a ContextWrapperEdgeEffect instead of the plain context.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BouncyHScrollView extends HorizontalScrollView {
    private int edgeDistance;
    private Context context;

    public BouncyHScrollView(Context context) {
        super(context);
        this.context = context;
        initEdgeDistance();
    }

    public BouncyHScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initEdgeDistance();
    }

    public BouncyHScrollView(Context context, AttributeSet attributeSet, int i) {
        super(new ContextWrapperEdgeEffect(context), attributeSet, i);
        this.context = context;
        initEdgeDistance();
    }

    private void initEdgeDistance() {
        // Converts 50 dp to pixels and truncates the result: density 2.75 gives 137.
        edgeDistance = (int) (context.getResources().getDisplayMetrics().density * 50);
    }

    @Override
    protected boolean overScrollBy(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, boolean z) {
        // The seventh argument is maxOverScrollX, so only the horizontal limit changes and the
        // vertical limit passes through.
        return super.overScrollBy(i, i2, i3, i4, i5, i6, edgeDistance, i8, z);
    }
}
