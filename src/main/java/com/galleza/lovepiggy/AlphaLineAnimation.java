/*
 * An Animation that fades a line's paint between two alpha values and draws the line with it.
 * startFade stores the endpoints and starts the animation. The framework then calls
 * applyTransformation, which mixes the endpoints by the interpolated time and applies the result
 * to the paint. drawLine draws with whatever alpha was last applied.
 */
package com.galleza.lovepiggy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class AlphaLineAnimation extends Animation {

    private Paint paint = new Paint();

    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    public PointF extraPoint;
    public float offset = 0f;
    private float fromAlpha;
    private float toAlpha;

    public void randomizeOffset(int limit) {
        // The result lies between 1 and limit. For limit 5, nextInt gives 0 to 4, so offset is 5
        // down to 1. Random.nextInt throws if limit is not positive.
        this.offset = -new Random().nextInt(limit) + limit;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        applyAlpha(fromAlpha + (toAlpha - fromAlpha) * interpolatedTime);
    }

    public void startFade(float from, float to) {
        this.fromAlpha = from;
        this.toAlpha = to;
        super.start();
    }

    public void applyAlpha(float alpha) {
        // Alpha 0..1 is scaled to 0..255 and truncated, so 0.5 becomes 127.
        this.paint.setAlpha((int) (alpha * 255));
    }

    public void drawLine(Canvas canvas) {
        canvas.drawLine(startPoint.x ,startPoint.y, endPoint.x, endPoint.y, paint);
    }

}
