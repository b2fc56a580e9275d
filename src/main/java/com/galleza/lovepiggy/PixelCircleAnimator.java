/*
 * Breaks a bitmap into a grid of coloured circles that jitter and shrink to nothing over half a
 * second, painted onto a RedDotView. The constructor samples the particles and recycles the
 * bitmap. On each frame the view is invalidated, and draw(Canvas) paints every particle at the
 * current animated fraction. The view is held weakly: the animation cancels itself once the view
 * is gone or not shown, and calls cancelAll on the view when it ends.
 */
package com.galleza.lovepiggy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.quavatro.cyvozo.mechanism.red.dot.view.RedDotView;

import java.lang.ref.WeakReference;
import java.util.Random;

public class PixelCircleAnimator extends ValueAnimator {

    private WeakReference<RedDotView> viewRef;
    private Particle[][] particles;

    public PixelCircleAnimator(Bitmap source, PointF focus, RedDotView view) {
        this.viewRef = new WeakReference<>(view);
        setFloatValues(0F, 1F);
        // Values run from 0 to 1 over 500 ms, and draw uses the value as the shrink fraction.
        setDuration(500);
        this.particles = createParticles(source, focus);
        addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RedDotView redDotView = viewRef.get();
                // isShown is false when the view or an ancestor is not visible, so the animation
                // stops instead of redrawing an unseen view.
                if (redDotView != null && redDotView.isShown()) {
                    redDotView.invalidate();
                } else {
                    cancel();
                }
            }
        });

        addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // This is also reached after cancel(), because a cancelled ValueAnimator still
                // reports its end.
                RedDotView redDotView = viewRef.get();
                if (redDotView != null) {
                    redDotView.cancelAll();
                }
            }
        });
    }

    public void draw(final Canvas canvas) {
        for (int i = 0; i < particles.length; i++) {
            for (int j = 0; j < particles[i].length; j++) {
                // Each call moves every particle again, so how far particles travel depends on how
                // often draw runs, not only on elapsed time.
                particles[i][j].draw(Float.parseFloat(getAnimatedValue().toString()), canvas);
            }
        }
    }

    private Particle[][] createParticles(Bitmap source, PointF focus) {
        Particle[][] particles;
        int width = source.getWidth();
        int height = source.getHeight();
        float focusX = focus.x;
        float focusY = focus.y;
        float imageWidth = source.getWidth() / 2F;
        float imageHeight = source.getHeight() / 2F;
        float minAxis = Math.min(width, height);
        float centerX = imageWidth;
        float centerY = imageHeight;
        // For a 120x60 bitmap, minAxis is 60 and radius is 10, giving 6 rows by 12 columns sampled
        // every 10 px, and the int casts drop any partial cell at the edges.
        float radius = minAxis / 6;
        particles = new Particle[(int) (height / radius)][(int) (width / radius)];
        for (int i = 0; i < particles.length; i++) {
            for (int j = 0; j < particles[i].length; j++) {
                Particle particle = new Particle();
                float x = radius * j;
                float y = radius * i;
                // Samples the top-left pixel of each cell, which stays inside the bitmap because
                // the indexes stop below height/radius and width/radius.
                particle.color = source.getPixel((int) x, (int) y);
                // Shifts the grid so the bitmap's centre lands on focus: for a 120x60 bitmap with
                // focus (200,100), cell (0,0) is placed at (140,70).
                particle.x = x + (focusX - centerX);
                particle.y = y + (focusY - centerY);
                particle.radius = radius;
                particle.range = Math.max(width, height);
                particles[i][j] = particle;
            }
        }
        // The source is recycled here, so callers must not use that bitmap after constructing the
        // animator.
        source.recycle();
        return particles;
    }

    class Particle {
        int color;
        float x;
        float y;
        float radius;
        int range;
        Paint paint;
        Random random;

        Particle() {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.random = new Random();
        }

        public void draw(float fraction, Canvas canvas) {
            this.paint.setColor(color);
            // Per frame each axis moves by nextInt(range) times 0.1 times a value in [-0.5, 0.5),
            // which is under 0.05 of the larger side; for range 120 that is at most 5.95 px.
            this.x += (float) this.random.nextInt(this.range) * 0.1F * (this.random.nextFloat() - 0.5F);
            this.y += (float) this.random.nextInt(this.range) * 0.1F * (this.random.nextFloat() - 0.5F);
            // The radius shrinks linearly: full at fraction 0, half at 0.5, and zero at 1.
            float drawRadius = this.radius - fraction * this.radius;
            canvas.drawCircle(this.x, this.y, drawRadius, this.paint);
        }
    }
}
