/*
 * A ScrollView that caps its height at maxHeight, which comes from a styleable attribute or from
 * setMaxHeight; -1 means no cap.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.quavatro.cyvozo.R;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight       = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // Reads the first attribute of the MaxHeightScrollView styleable as a pixel dimension,
        // truncated to int; without it the value stays -1.
        maxHeight = (int) a.getDimension(0, -1);
        a.recycle();
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setMaxHeight(int maxHeight) {
        // requestLayout makes the new cap take effect on the next measure; passing -1 removes the
        // cap.
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxAllowHeight = heightMeasureSpec;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only an AT_MOST spec is narrowed: with maxHeight 300 and a parent offering at most 500,
        // the spec becomes AT_MOST 300. EXACTLY and UNSPECIFIED specs pass through unchanged.
        if (maxHeight != -1 && mode == MeasureSpec.AT_MOST) {
            height = Math.min(maxHeight, height);
            maxAllowHeight = MeasureSpec.makeMeasureSpec(height, mode);
        }
        super.onMeasure(widthMeasureSpec, maxAllowHeight);
    }
}
