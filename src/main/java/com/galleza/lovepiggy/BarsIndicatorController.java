/*
 * Draws five rounded vertical bars side by side and animates each bar's height scale between 1 and
 * 0.4 in a staggered, endlessly repeating wave. The animators write into the shared scales array,
 * which the drawing method reads each time it runs.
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

public class BarsIndicatorController extends BaseIndicatorController {

    /**
     * One scale per bar, indexed 0 to 4; every bar starts unscaled.
     */
    float[] scales = new float[]{1, 1, 1, 1, 1};

    @Override
    public void cancel(Canvas canvas, Paint paint) {
        // The horizontal span is split into 11 units, and the bars sit on alternate units: bar i
        // is centred at (2i+2)-0.5 units, giving 1.5, 3.5, 5.5, 7.5 and 9.5, each one unit wide.
        float width = GiftWishUploadImageAdapter() / 11;
        float cy = cancel() / 2;

        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate((i * 2 + 2) * width - width / 2, cy);
            canvas.scale(1, scales[i]);
            // The half-height is cancel()/2.5, so an unscaled bar covers 80% of cancel(), centred
            // at cancel()/2.
            canvas.drawRoundRect(new RectF(-width / 2, -cancel() / 2.5f, width / 2, cancel() / 2.5f), 5, 5, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> cancelAll() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            final ValueAnimator anim = ValueAnimator.ofFloat(1, 0.4f, 1);
            anim.setDuration(1000);
            // -1 equals ValueAnimator.INFINITE, so the wave never stops on its own.
            anim.setRepeatCount(-1);
            // Delays of 100 to 500 ms make the bars shrink one after another.
            anim.setStartDelay(new long[]{100, 200, 300, 400, 500}[i]);
            final int index = i;
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    scales[index] = (float) valueAnimator.getAnimatedValue();
                    INotificationSideChannel$Default();
                }
            });
            anim.start();
            animators.add(anim);
        }
        return animators;
    }
}
