/*
 * Draws a small filled red dot near the bottom-right of an ordinary TextView when tipVisibility is
 * 1. The value comes from the yellowTipsVisibility XML attribute or from setTipVisibility, which
 * also redraws the view.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galleza.lovepiggy.DensityUtil;
import com.quavatro.cyvozo.common.R;

public class YellowTipTextView extends TextView {

    /**
     * Only 1 shows the dot; 0, the default, and every other value hide it.
     */
    public int tipVisibility = 0;

    public YellowTipTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public YellowTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public YellowTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }


    public void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.YellowTipTextView);
            tipVisibility =typedArray.getInt(R.styleable.YellowTipTextView_yellowTipsVisibility,0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisibility == 1) {
            int width = getWidth();
            int size = DensityUtil.dp2px(getContext(), 9.0F);
            int distance = DensityUtil.dp2px(getContext(), 32.0F);
            int tsWithd = getHeight();
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#ff0000"));
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The centre sits half the right padding in from the right edge and 32dp above the
            // bottom. The radius is size / 2 in whole pixels, so a size of 27px gives 13px. A view
            // shorter than 32dp puts the centre above its top edge.
            canvas.drawCircle(width - getPaddingRight() / 2, tsWithd - distance, size / 2, paint);
        }
    }

    public void setTipVisibility(int visibility) {
        this.tipVisibility  =visibility;
        invalidate();
    }
}
