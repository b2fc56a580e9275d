/*
 * Image view that clips what onDraw paints to a rounded rectangle, with the radius taken from
 * styleable index 0 and defaulting to 0.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quavatro.cyvozo.R;

public class RoundImageView extends ImageView {

    private int cornerRadius;

    public RoundImageView(Context context) {
        this(context,null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        cornerRadius = a.getDimensionPixelOffset(0, 0);
        a.recycle();
        // clipPath 需要软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        final int width = getWidth();
        int height = getHeight();
        final RectF rectF = new RectF(0, 0, width, height);
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping happens in onDraw, so the drawable is rounded but the background, drawn before
        // onDraw, is not. A radius of 0 gives a plain rectangle.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
