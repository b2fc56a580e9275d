/*
 * Draws a loading indicator of four rounded bars standing on the bottom edge, each shrinking to
 * 40% of full height and back again. createAnimation starts one endless animator per bar, with
 * start delays 100 ms apart. Each animator writes its bar's scale into the shared scales array and
 * requests a redraw, and draw reads that array to stretch the bars vertically.
 */
package com.galleza.lovepiggy;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavatro.cyvozo.base.ui.view.sloading.indicator.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

public class RoundRectBarsIndicator extends BaseIndicatorController {

    float[] scales = { 1.0F, 1.0F, 1.0F, 1.0F };

    public int[] colors;

    public RoundRectBarsIndicator(int[] colors) {
        this.colors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The width is split into 14 units.
        float width = getWidth() / 14;
        float height = getHeight();
        for (int i = 0; i < 4; i ++) {
            canvas.save();
            // Bar i's right edge sits at 3i+2 units (2, 5, 8, 11), so bars are one unit wide with
            // two-unit gaps.
            float translateX = width * i + width * 2 * (i + 1);
            canvas.translate(translateX, height);
            // Translating to the bottom first means scaling shrinks each bar toward the bottom
            // edge.
            canvas.scale(1, scales[i]);
            canvas.drawRoundRect(new RectF(-width, -getHeight(), 0, 0), 6,
                    6, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<Animator>();
        final long[] delays = new long[] {100, 200, 300, 400};
        for (int i = 0; i < 4; i++) {
            final int index = i;
            ValueAnimator valueAnim = ValueAnimator.ofFloat(1, 0.40f, 1f);
            valueAnim.setDuration(1000);
            valueAnim.setRepeatCount(ValueAnimator.INFINITE);
            valueAnim.setStartDelay(delays[i]);
            valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The index is captured per loop pass, so each listener updates only its own
                    // bar.
                    scales[index] = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            valueAnim.start();
            animators.add(valueAnim);
        }
        return animators;
    }
}
