/*
 * Draws three concentric, fading circles behind the image as a repeating pulse. init builds three
 * paints and three endlessly repeating 0-to-1 animators that share an 1800 ms duration and are
 * staggered by start delays of 0, 600 and 1200 ms. Each animator's listener writes one radius and
 * one paint color into the view and invalidates it. onMeasure derives the radius range and
 * onSizeChanged the center from the measured size, and onDraw paints the circles from this shared
 * state before the image. The animators start on inflate or on attach and are cancelled on detach.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class WaveThreeImageView extends ImageView {

    private static final String TAG = WaveThreeImageView.class.getSimpleName();
    /**
     * Start color of every circle, a partly transparent white that evaluateColor fades toward
     * Color.TRANSPARENT as the circle grows.
     */
    private int waveColor = Color.parseColor("#ccffffff");

    /**
     * Start delays in ms for the inner and outer ring animators (600 and 1200), then the shared
     * duration (1800). ValueAnimator applies a start delay only before the first run, not between
     * repeats, so the three circles stay a third of a cycle apart.
     */
    private int innerDelay = 0x258;
    private int outerDelay = 0x4b0;
    private int duration = 0x708;


    private Paint radiusPaint = null;
    private Paint innerPaint = null;
    private Paint outerPaint = null;

    private ValueAnimator radiusAnimator;
    private ValueAnimator innerRingAnimator;
    private ValueAnimator outerRingAnimator;

    /**
     * Fraction of baseRadius at which every circle starts; maxRadius holds that product and is the
     * smallest radius, while baseRadius is the largest.
     */
    private float maxRatio = 0.12f;
    private float baseRadius = 0.0F;
    private float maxRadius = 0.0F;

    /**
     * Current radii, written by the three listeners and read by onDraw.
     */
    private float radius;
    private float innerRadius;
    private float outerRadius;

    private PointF center;

    private int viewWidth;
    private int viewHeight;

    public WaveThreeImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        radiusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        radiusPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));


        // A repeat count of -1 is ValueAnimator.INFINITE, so each animator loops until
        // onDetachedFromWindow cancels it. getAnimatedFraction returns the interpolated value, so
        // the accelerate interpolator makes a circle grow slowly at first and faster near the
        // edge.
        radiusAnimator = (ValueAnimator) ValueAnimator.ofFloat(new float[]{0.0F, 1.0F}).setDuration((long) duration);
        radiusAnimator.setInterpolator(new AccelerateInterpolator(0.4F));
        radiusAnimator.addUpdateListener(new RadiusUpdateListener(this));
        radiusAnimator.setRepeatCount(-1);

        innerRingAnimator = (ValueAnimator) ValueAnimator.ofFloat(new float[]{0.0F, 1.0F}).setDuration((long) duration);
        innerRingAnimator.setInterpolator(new AccelerateInterpolator(0.4F));
        // This animator and the outer one differ from radiusAnimator only in their start delay and
        // listener.
        innerRingAnimator.setStartDelay((long) innerDelay);
        innerRingAnimator.addUpdateListener(new InnerRingUpdateListener(this));
        innerRingAnimator.setRepeatCount(-1);

        outerRingAnimator = (ValueAnimator) ValueAnimator.ofFloat(new float[]{0.0F, 1.0F}).setDuration((long) duration);
        outerRingAnimator.setInterpolator(new AccelerateInterpolator(0.4F));
        outerRingAnimator.setStartDelay((long) outerDelay);
        outerRingAnimator.addUpdateListener(new OuterRingUpdateListener(this));
        outerRingAnimator.setRepeatCount(-1);
    }

    @SuppressWarnings("all")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // A zero size leaves both radii at 0, which makes the listeners skip their updates.
        // Example: a 200 by 100 view gives baseRadius = 100 and maxRadius = 12.
        if (viewWidth != 0 && viewHeight != 0) {
            baseRadius = (float) Math.max(viewWidth, viewHeight) / 2.0F;
            maxRadius = baseRadius * maxRatio;
        }

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reads the size saved by onMeasure, not w and h. Integer division puts the center of a
        // 201-pixel width at 100.
        if (viewWidth != 0 && viewHeight != 0) {
            center = new PointF(viewWidth / 2, viewHeight / 2);
        }
    }


    protected void onDraw(Canvas canvas) {
        // Needs center to have been set by onSizeChanged. The circles are drawn first so the image
        // from super.onDraw lies on top, and each paint blends with SCREEN.
        canvas.drawCircle(center.x, center.y, radius, radiusPaint);
        canvas.drawCircle(center.x, center.y, innerRadius, innerPaint);
        canvas.drawCircle(center.x, center.y, outerRadius, outerPaint);
        super.onDraw(canvas);
    }

    /**
     * Linear blend: progress 0 gives startValue and 1 gives endValue. With 12 and 100, progress
     * 0.5 gives 56.
     */
    public float lerp(float progress, float startValue, float endValue) {
        return startValue + progress * (endValue - startValue);
    }

    // Interpolates each ARGB channel separately between the two colors
    public Object evaluateColor(float progress, Object start, Object end) {
        // Each channel moves from start toward end by the truncated product of its difference and
        // progress, and the four results are packed back into one int. Example: alpha 204 fading
        // to 0 at progress 0.5 gives 204 + (int)(-102.0) = 102, and a 255 channel gives 255 +
        // (int)(-127.5) = 128.
        int startInt = (Integer) start;
        int startA = (startInt >> 24) & 255;
        int startR = (startInt >> 16) & 255;
        int startG = (startInt >> 8) & 255;
        int startB = startInt & 255;
        int endInt = (Integer) end;
        return (((startA + (int) (((float) ((endInt >> 24) & 255) - startA) * progress)) << 24) |
                ((startR + (int) (((float) ((endInt >> 16) & 255) - startR) * progress)) << 16)) |
                (((startG + (int) (((float) ((endInt >> 8) & 255) - startG) * progress)) << 8) |
                        (startB + (int) (((float) ((endInt & 255) - startB) * progress))));
    }

    /**
     * Drives the central circle. Holding the view through a WeakReference lets the view be
     * collected even while the looping animator still references this listener.
     */
    static class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<WaveThreeImageView> viewRef;

        RadiusUpdateListener(WaveThreeImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {

            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            WaveThreeImageView view = viewRef.get();
            float progress = valueAnimator.getAnimatedFraction();
            // Skips frames until onMeasure has set a nonzero radius range, leaving radius at its
            // last value.
            if (view.maxRadius == 0.0F || view.baseRadius == 0.0F) {
                return;
            }
            // The circle grows from maxRadius to baseRadius while its color fades from waveColor
            // to fully transparent, so it vanishes as it reaches the edge.
            view.radius = view.lerp(progress, view.maxRadius, view.baseRadius);
            getRadiusPaint(view).setColor((Integer)
                    view.evaluateColor(
                            progress,
                            view.waveColor,
                            Color.TRANSPARENT));
            view.invalidate();

        }
    }

    /**
     * Static accessor that RadiusUpdateListener uses to reach the paint.
     */
    static Paint getRadiusPaint(WaveThreeImageView view) {
        return view.radiusPaint;
    }


    /**
     * Same steps as RadiusUpdateListener, applied to innerRadius and innerPaint.
     */
    static class InnerRingUpdateListener implements ValueAnimator.AnimatorUpdateListener {


        WeakReference<WaveThreeImageView> viewRef;

        InnerRingUpdateListener(WaveThreeImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }

            WaveThreeImageView view = viewRef.get();
            float progress = valueAnimator.getAnimatedFraction();

            if (view.maxRadius == 0.0F || view.baseRadius == 0.0F) {
                return;
            }

            view.innerRadius = view.lerp(progress, view.maxRadius, view.baseRadius);

            view.innerPaint.setColor((Integer) view.evaluateColor(
                    progress, view.waveColor, Color.TRANSPARENT));

            view.invalidate();

        }
    }

    /**
     * Same steps again, applied to outerRadius and outerPaint.
     */
    static class OuterRingUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<WaveThreeImageView> viewRef;

        public OuterRingUpdateListener(WaveThreeImageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (viewRef == null
                    || viewRef.get() == null) {
                return;
            }

            WaveThreeImageView view = viewRef.get();
            float progress = valueAnimator.getAnimatedFraction();
            if (view.maxRadius == 0.0F || view.baseRadius == 0.0F) {
                return;
            }

            view.outerRadius = view.lerp(progress, view.maxRadius, view.baseRadius);
            view.outerPaint.setColor((Integer) view.evaluateColor(
                    progress, view.waveColor, Color.TRANSPARENT));

            view.invalidate();
        }
    }


    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts all three together so that their start delays alone set the stagger.
        radiusAnimator.start();
        innerRingAnimator.start();
        outerRingAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checking one animator is enough because the three are always started and cancelled
        // together. After onDetachedFromWindow cancels them, reattaching starts them again as a
        // set, with the start delays applied again.
        if (!radiusAnimator.isStarted()) {
            radiusAnimator.start();
            innerRingAnimator.start();
            outerRingAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling ends the endless loops, so they stop invalidating a view that is no longer in
        // a window.
        radiusAnimator.cancel();
        innerRingAnimator.cancel();
        outerRingAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }
}
