/*
 * Lays out a fixed number of equal-width radio items across the screen width. The attribute
 * constructor turns screen width, side margin and item width into one gap, and addView puts that
 * gap to the right of each child and half the side margin to the left of the first.
 */
package torviNor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galleza.lovepiggy.WidgetSizeUtils;
import com.quavatro.meelivevideo.R;

public class HorizontalAverageRadioGroup extends RadioGroup {
    private int itemSpacing ;
    private int edgeMargin;

    private int itemCount ;
    private float lrMargin ;
    private float itemWidth ;
    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageRadioGroup);
        itemCount = typedArray.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount, 0);
        lrMargin = typedArray.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin, 0);
        itemWidth = typedArray.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth, 0);
        typedArray.recycle();
        float screenWith = WidgetSizeUtils.getScreenWidth(context);
        screenWith = screenWith - WidgetSizeUtils.dpToPx(context,lrMargin);
        float widthAll = WidgetSizeUtils.dpToPx(context,itemWidth) * itemCount;
        // Example: a screen width of 1080, with conversions giving 96 for lrMargin and 180 for
        // itemWidth, and itemCount 4 yields (1080 - 96 - 720) / 3 = 88.
        itemSpacing = (int)((screenWith - widthAll) / (itemCount - 1));
        edgeMargin = WidgetSizeUtils.dpToPx(context,lrMargin)/2;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The cast requires RadioGroup.LayoutParams, and a child added while the count is
        // itemCount - 1 gets no right margin.
        LayoutParams lp = (LayoutParams) params;
        if(getChildCount() != itemCount - 1){
            lp.rightMargin = itemSpacing;
        }
        if(getChildCount() == 0){
            lp.leftMargin = edgeMargin;
        }
        super.addView(child, index, lp);
    }
}
