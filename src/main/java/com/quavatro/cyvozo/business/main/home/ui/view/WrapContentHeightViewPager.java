/*
 * Sizes a pager to the height of its pages. Children are measured with unbounded height, and the
 * pager is then measured with that height as an exact size. The height is kept in a field across
 * passes, so it holds its last value when a pass finds nothing usable.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galleza.lovepiggy.DensityUtils;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;

/**
 * ViewPager的高度适应当前页的高度
 */
public class WrapContentHeightViewPager extends InkeViewPager {

    private int maxChildHeight = 0;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        // The current page is found by a tag equal to its position. A measured height not above
        // the 5 dp threshold from DensityUtils keeps the previous value.
        View currChild = this.findViewWithTag(this.getCurrentItem());
        if (currChild != null) {
            currChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int currHeight = currChild.getMeasuredHeight();
            maxChildHeight = currHeight > DensityUtils.dp2px(this.getContext(), 5) ? currHeight : maxChildHeight;
        } else {
            // When no page carries the tag, every child is measured and the stored height only
            // ever grows.
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > maxChildHeight) {
                    maxChildHeight = h;
                }
            }
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY));
    }
}
