/*
 * Lays out radio buttons in one row so that a set number of equal-width items spans the screen
 * width with equal gaps between them. The styled-attribute constructor works out the gap and the
 * outer margin once, and addView applies them to each child as it is added.
 */
package com.quavatro.cyvozo.base.ui.RadioGroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galleza.lovepiggy.DisplayUtil;
import com.quavatro.cyvozo.base.ui.R;

public class HorizontalAverageRadioGroup extends RadioGroup {

    private float lrMargin;
    private float itemWidth;

    private int itemCount;
    private int itemSpacing;
    private int edgeMargin;

    /**
     * Leaves the count, gap and margin at zero, so added children get zero margins.
     */
    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageRadioGroup);
        itemCount = a.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount, 0);
        lrMargin = a.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin, 0f);
        itemWidth = a.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth, 0f);
        a.recycle();

        float deviceWidth = DisplayUtil.getScreenWidth(context);
        float sumLRMargin = DisplayUtil.dp2px(context, lrMargin);
        float sumItemWidth = DisplayUtil.dp2px(context, itemWidth);
        // The width left after margins and items is split over itemCount - 1 gaps; e.g. a 1080 px
        // screen at 3x density, 30 dp margin and four 60 dp items gives (1080 - 90 - 720) / 3 = 90
        // px.
        itemSpacing = (int) ((deviceWidth - sumLRMargin - sumItemWidth * itemCount) / (itemCount - 1));
        // lrMargin is the left and right margin together, so half of it goes before the first
        // child.
        edgeMargin = DisplayUtil.dp2px(context, lrMargin) / 2;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The params must be RadioGroup.LayoutParams, and the caller's object is changed in place.
        RadioGroup.LayoutParams lp = (LayoutParams) params;
        // Every child except the itemCount-th gets the gap on its right, so the last item has no
        // trailing gap.
        if (getChildCount() != itemCount - 1) {
            lp.rightMargin = itemSpacing;
        }
        if (getChildCount() == 0) {
            lp.leftMargin = edgeMargin;
        }
        super.addView(child, index, lp);
    }
}
