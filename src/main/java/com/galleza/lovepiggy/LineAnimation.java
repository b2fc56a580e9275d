/*
 * Animation that holds one stroked line and fades its paint alpha over time. The constructor
 * stores the endpoints relative to their midpoint, draw paints that line onto a canvas, and
 * applyTransformation drives the alpha between startAlpha and endAlpha while the animation runs.
 */
package com.galleza.lovepiggy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class LineAnimation extends Animation {
    protected final Paint paint = new Paint();
    protected float startAlpha = 1.0f;
    protected float endAlpha = 0.4f;
    protected PointF startPoint;
    protected PointF endPoint;
    public PointF center;
    public float randomOffset;
    public int index;

    public LineAnimation(int index, PointF startPoint, PointF endPoint, int color, int width) {
        this.index = index;
        // For example, endpoints (0,0) and (10,4) give center (5,2) and stored points (-5,-2) and
        // (5,2); draw uses these relative values, so the line is centered on the canvas origin
        // unless the canvas is translated first.
        center = new PointF((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2);
        this.startPoint = new PointF(startPoint.x - center.x, startPoint.y - center.y);
        this.endPoint = new PointF(endPoint.x - center.x, endPoint.y - center.y);
        setColor(color);
        setStrokeWidth(width);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void randomize(int offsetRange) {
        // nextInt throws IllegalArgumentException when offsetRange is not positive; with
        // offsetRange 5, nextInt yields 0 to 4, so the offset runs from 5 down to 1.
        randomOffset = -new Random().nextInt(offsetRange) + offsetRange;// offset range (1 ~ offsetRange)
    }

    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear fade: with the defaults, interpolatedTime 0.5 gives 1.0 + 0.5 × (0.4 − 1.0) =
        // 0.7.
        setAlpha(startAlpha + interpolatedTime * (endAlpha - startAlpha));
    }

    public void setAlphaRange(float startAlpha, float endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        // Changing the range restarts the animation, so the new fade begins from startAlpha.
        start();
    }

    public void setAlpha(float alpha) {
        // Paint alpha is 0 to 255 and the cast truncates, so 0.7 becomes 178.
        paint.setAlpha((int) (alpha * 255));
    }

    public void draw(Canvas canvas) {
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
    }

}
