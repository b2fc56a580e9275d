/*
 * Image view with two expanding, fading circles drawn behind the image. Two infinite
 * ValueAnimators feed weakly held listeners that turn the animated value into a radius between
 * minRadius and maxRadius and a colour fading from color to transparent, then invalidate.
 * onSizeChanged sets the centre and radii, onDraw paints both circles before the image, and the
 * animators start after inflation, restart on reattach and are cancelled on detach.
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

public class WaveImageView extends ImageView{

    private int color = Color.parseColor("#ccffffff"); //波纹颜色
    private int startDelay = 900;   //第二个波纹延时发射
    private int duration = 1800;   //一个波纹的发射时长
    private Paint paint = null;
    private Paint secondPaint = null;
    private PointF center; //中心点
    private float waveRadius; //发射中的波纹1半径
    private float secondWaveRadius;  //发射中的波纹2半径
    private float minRadiusRatio = 0.12f; //最小波纹半径，是相对于最大半径的比例
    private float maxRadius = 0;        //波纹的最大半径
    private float minRadius = 0;        //波纹的最小半径
    private ValueAnimator animator;
    private ValueAnimator secondAnimator;

    public WaveImageView(Context context, AttributeSet ats) {
        super(context, ats, 0);
        initAnimations();
    }

    private void initAnimations() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SCREEN blending lightens what is already drawn under each circle instead of covering it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        animator = ValueAnimator.ofFloat(1).setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator(0.4f));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new WaveRadiusListener(this));

        secondAnimator = ValueAnimator.ofFloat(1).setDuration(duration);
        secondAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        // The start delay applies only to the first start, so with 900 of 1800 ms the second
        // circle stays half a cycle behind the first.
        secondAnimator.setStartDelay(startDelay);
        secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondAnimator.addUpdateListener(new SecondWaveListener(this));
    }

    public void startAnimations() {
        animator.start();
        secondAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getMeasuredWidth();//获取宽度
        int height = getMeasuredHeight();//获取高度

        center = new PointF(width / 2, height / 2);
        // A 200x100 view gives maxRadius 100 and, with ratio 0.12, minRadius 12.
        maxRadius = Math.max(width, height) / 2f;
        minRadius = maxRadius * minRadiusRatio;

    }

    @Override
    protected void onDraw(Canvas c) {
        // Circles are drawn first so the image from super.onDraw is painted over them.
        c.drawCircle(center.x, center.y, waveRadius, paint);
        c.drawCircle(center.x, center.y, secondWaveRadius, secondPaint);
        super.onDraw(c);
    }

    static class WaveRadiusListener implements ValueAnimator.AnimatorUpdateListener{
        WeakReference<WaveImageView> viewRef;
        WaveRadiusListener(WaveImageView view){
            // A weak reference keeps the running animator from holding the view alive; updates
            // after the view is collected are ignored.
            viewRef = new WeakReference<WaveImageView>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (viewRef == null || viewRef.get() == null){
                return;
            }
            WaveImageView me = viewRef.get();
            // At value 0.5 with radii 12 and 100 the radius is 12 + 0.5 * 88 = 56.
            me.waveRadius = me.interpolate((Float) animation.getAnimatedValue(), me.minRadius, me.maxRadius);
            me.paint.setColor((Integer) me.blendColor((Float) animation.getAnimatedValue(), me.color, 0x00000000));
            me.invalidate();
        }
    }

    static class SecondWaveListener implements ValueAnimator.AnimatorUpdateListener{
        WeakReference<WaveImageView> viewRef;
        SecondWaveListener(WaveImageView view){
            viewRef = new WeakReference<WaveImageView>(view);
        }
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (viewRef == null || viewRef.get() == null){
                return;
            }
            WaveImageView me = viewRef.get();
            me.secondWaveRadius = me.interpolate((Float) animation.getAnimatedValue(), me.minRadius, me.maxRadius);
            me.secondPaint.setColor((Integer) me.blendColor((Float) animation.getAnimatedValue(), me.color, 0x00000000));
            me.invalidate();
        }
    }


    public Float interpolate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }

    public Object blendColor(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xFF;
        int startR = (startInt >> 16) & 0xFF;
        int startG = (startInt >>  8) & 0xFF;
        int startB =  startInt        & 0xFF;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xFF;
        int endR = (endInt >> 16) & 0xFF;
        int endG = (endInt >>  8) & 0xFF;
        int endB =  endInt        & 0xFF;

        // Each channel moves linearly from start to end; fading #ccffffff to transparent at 0.5
        // gives alpha 204 - 102 = 102 and colour channels 255 - 127 = 128, since the cast
        // truncates -127.5 toward zero.
        return ((startA + (int)(fraction * (endA - startA))) << 24) |
                ((startR + (int)(fraction * (endR - startR))) << 16) |
                ((startG + (int)(fraction * (endG - startG))) << 8) |
                ((startB + (int)(fraction * (endB - startB))));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Circles start as soon as the view is inflated from XML.
        startAnimations();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts after a detach, since cancel leaves the animator not started; a view built in
        // code also starts here.
        if (!animator.isStarted()) {
            startAnimations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling both stops further invalidations once the view is off screen.
        animator.cancel();
        secondAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
