/*
 * Plays a tap-praise effect: the inflated heart image pulses through scale keyframes while eight
 * small dot images are added behind it, and each dot flies along a quadratic Bezier curve from the
 * widget centre to a point around the heart, shrinking and fading as it goes. The paths use
 * widgetWidth and widgetHeight, which only the (Context, int, int) constructor sets, and
 * heartWidth and heartHeight, which are captured in onMeasure. So startKnockPraiseAnim gives
 * meaningful paths only after the view has been measured. animateHeart builds one dot's motion
 * with a BezierEvaluator and runs it together with its fade and shrink.
 */
package com.quavatro.cyvozo.base.ui.view.heartpraise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.DisplayUnits;
import com.quavatro.cyvozo.base.ui.R;

/**
 * 爱心抛物线动画
 */

public class HeartFreePraiseView extends RelativeLayout {

    private static final String TAG = HeartFreePraiseView.class.getSimpleName();
    private ImageView heartImage;  //图心
    /**
     * Only the (Context, int, int) constructor assigns this and widgetHeight. With the other
     * constructors both stay 0, so every dot starts at (0, 0).
     */
    private int widgetWidth = 0;      //图心背景布局的宽
    /**
     * Set in onMeasure from the heart image's measured size, and 0 until the first measure pass.
     */
    private int heartWidth;         // 图心自身的宽
    private int heartHeight;        //图心自身的高
    private int widgetHeight;       //图心背景布局的高

    public HeartFreePraiseView(Context context) {
        super(context);
        initView();
    }

    public HeartFreePraiseView(Context context, int width, int height) {
        super(context);
        this.widgetWidth = width;
        this.widgetHeight = height;
        initView();
    }

    public HeartFreePraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeartFreePraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * The normal RelativeLayout measure runs first so the heart image has a measured size, then
     * that size is cached for the dot path offsets.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        heartWidth = heartImage.getMeasuredWidth();
        heartHeight = heartImage.getMeasuredHeight();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Because attachToRoot is true, the layout's views become children of this view, and the
        // returned view is this layout itself, which findViewById then searches.
        View view = inflater.inflate(R.layout.heart_free_praise_layout, this, true);
        heartImage = (ImageView) view.findViewById(R.id.img_heart);
    }

    /**
     * 点赞动画：图心缩放，同时小点从中心向四周散开
     */

    public void startKnockPraiseAnim() {
        Log.i(TAG, "startKnockPraiseAnim: mWidgetWidth---"+widgetWidth+"---mHeartWidth--"+heartWidth);
        // heartImage is null only if the inflated layout has no img_heart view, and then nothing
        // is animated.
        if (heartImage == null) {
            return;
        }

        // Seven evenly spaced keyframes over 800 ms, about 133 ms apart: squeeze to 0.6, back to
        // 1, swell to 1.5, back to 1, a smaller 1.1 bounce, then rest at 1. X and Y use the same
        // values so the heart keeps its shape.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.6f, 1f, 1.5f, 1f,
                1.1f, 1f);

        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.6f, 1f, 1.5f, 1f,
                1.1f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(heartImage, pvhX, pvhY);
        animator.setDuration(800);
        animator.start();


        // Four 7 dp dots end half a heart away from the centre straight up, left, down and right,
        // and four 4 dp dots end on the diagonals. Each call adds a new child, so every run of
        // this method adds eight more views.
        ImageView heartImageView1 = addHeartImage(
                DisplayUnits.dpToPx(getContext(), 7.0F),
                DisplayUnits.dpToPx(getContext(), 7.0F),
                R.drawable.parise_t_point);
        animateHeart(heartImageView1, widgetWidth / 2 - heartWidth / 3,
                widgetHeight / 2 - heartHeight / 4, widgetWidth / 2,
                widgetHeight / 2 - heartHeight / 2);


        ImageView heartImageView2 = addHeartImage(
                DisplayUnits.dpToPx(getContext(), 7.0F),
                DisplayUnits.dpToPx(getContext(), 7.0F),
                R.drawable.parise_l_point);


        ImageView heartImageView3 = addHeartImage(
                DisplayUnits.dpToPx(getContext(), 7.0F),
                DisplayUnits.dpToPx(getContext(), 7.0F),
                R.drawable.parise_b_point);

        ImageView heartImageView4 = addHeartImage(
                DisplayUnits.dpToPx(getContext(), 7.0F),
                DisplayUnits.dpToPx(getContext(), 7.0F),
                R.drawable.parise_r_point);


        ImageView heartImageView5 = addHeartImage(
                DisplayUnits.dpToPx(getContext(), 4.0F),
                DisplayUnits.dpToPx(getContext(), 4.0F),
                R.drawable.parise_lt_point);

        ImageView heartImageView6 = addHeartImage(
                DisplayUnits.dpToPx(getContext(), 4.0F),
                DisplayUnits.dpToPx(getContext(), 4.0F),
                R.drawable.parise_lb_point);

        ImageView heartImageView7 = addHeartImage(
                DisplayUnits.dpToPx(getContext(), 4.0F),
                DisplayUnits.dpToPx(getContext(), 4.0F),
                R.drawable.parise_rb_point);


        ImageView heartImageView8 = addHeartImage(
                DisplayUnits.dpToPx(getContext(), 4.0F),
                DisplayUnits.dpToPx(getContext(), 4.0F),
                R.drawable.parise_rt_point);

        // Example with a 200x200 widget and a 60x60 heart: the control point is (100-20, 100-15) =
        // (80, 85) and the end is (100, 100-30) = (100, 70), so the dot bows left while rising 30
        // px.
        animateHeart(heartImageView1, widgetWidth / 2 - heartWidth / 3,
                widgetHeight / 2 - heartHeight / 4, widgetWidth / 2,
                widgetHeight / 2 - heartHeight / 2);
        animateHeart(heartImageView2, widgetWidth / 2 - heartWidth / 3,
                widgetHeight / 2 - heartHeight / 4, widgetWidth / 2 - heartWidth / 2,
                widgetHeight / 2);
        animateHeart(heartImageView3, widgetWidth / 2 + heartWidth / 3,
                widgetHeight / 2 + heartHeight / 4, widgetWidth / 2,
                widgetHeight / 2 + heartHeight / 2);
        animateHeart(heartImageView4, widgetWidth / 2 + heartWidth / 3,
                widgetHeight / 2 - heartHeight / 4, widgetWidth / 2 + heartWidth / 2,
                widgetHeight / 2);

        // The diagonal dots use a control point a third of the heart's width and half its height
        // out, and end a quarter width and a third height from the centre. With the 60x60 heart
        // above, the control point is (80, 70) and the end is (85, 80).
        animateHeart(heartImageView5, widgetWidth / 2 - heartWidth / 3,
                widgetHeight / 2 - heartHeight / 2, widgetWidth / 2 - heartWidth / 4,
                widgetHeight / 2 - heartHeight / 3);
        animateHeart(heartImageView6, widgetWidth / 2 - heartWidth / 3,
                widgetHeight / 2 + heartHeight / 4, widgetWidth / 2 - heartWidth / 4,
                widgetHeight / 2 + heartHeight / 3);
        animateHeart(heartImageView7, widgetWidth / 2 + heartWidth / 3,
                widgetHeight / 2 + heartHeight / 4, widgetWidth / 2 + heartWidth / 4,
                widgetHeight / 2 + heartHeight / 3);


        animateHeart(heartImageView8, widgetWidth / 2 + heartWidth / 3,
                widgetHeight / 2 - heartHeight / 2, widgetWidth / 2 + heartWidth / 4,
                widgetHeight / 2 - heartHeight / 3);


    }

    /**
     * Creates a dot of the given pixel size and inserts it at child index 0 so it draws beneath
     * the heart image. With no RelativeLayout rules it sits at the top-left until setX and setY
     * move it.
     */
    @NonNull
    private ImageView addHeartImage(int width, int height, int resId) {
        ImageView heartImageView = new ImageView(getContext());
        heartImageView.setImageResource(resId);
        LayoutParams layoutParams = new LayoutParams(width, height);
        heartImageView.setLayoutParams(layoutParams);
        addView(heartImageView, 0);
        return heartImageView;
    }

    /**
     * Moves target along a quadratic Bezier from the widget centre to (c, d), with (a, b) as the
     * control point, over 800 ms at a decelerating pace. Alpha and both scales go from 1 to 0
     * between 300 ms and 800 ms, so the dot vanishes just as it arrives.
     */
    private void animateHeart(final ImageView target, int a, int b, int c, int d) {
        PointF point2 = createPoint(a, b);
        BezierEvaluator evaluator = new BezierEvaluator(point2);
        ValueAnimator anim = ValueAnimator.ofObject(evaluator, createPoint(widgetWidth / 2,
                widgetHeight / 2), createPoint(c, d));
        anim.setDuration(800);
        anim.setInterpolator(new DecelerateInterpolator());
        // setX and setY place the dot's top-left corner, not its centre, on the curve point.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF pointF = (PointF) valueAnimator.getAnimatedValue();
                target.setX(pointF.x);
                target.setY(pointF.y);

            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        animator2.setStartDelay(300);
        animator2.setDuration(500);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f);
        // The X and Y scale holders are split into two animators with identical timing, which
        // together give a uniform shrink.
        ObjectAnimator animator3 = ObjectAnimator.ofPropertyValuesHolder(target, pvhX);
        ObjectAnimator animator4 = ObjectAnimator.ofPropertyValuesHolder(target, pvhY);
        animator3.setStartDelay(300);
        animator3.setDuration(500);
        animator4.setStartDelay(300);
        animator4.setDuration(500);


        AnimatorSet animatorSet = new AnimatorSet();

        // playTogether starts all four at once, so only the start delays put the fade and shrink
        // behind the motion.
        animatorSet.playTogether(anim, animator2, animator3, animator4);
        animatorSet.start();
    }

    /**
     * 贝赛尔算法
     */
    class BezierEvaluator implements TypeEvaluator {
        /**
         * The control point is fixed per dot, while the start and end points come from the
         * animator's values.
         */
        private PointF point2;

        public BezierEvaluator(PointF point2) {
            this.point2 = point2;
        }

        @Override
        public Object evaluate(float fraction, Object p1, Object p2) {
            PointF point1 = (PointF) p1;
            PointF point3 = (PointF) p2;
            return interpolate(fraction, point1, point3);
        }

        /**
         * Computes the quadratic Bezier B(t) = (1-t)²·P1 + 2t(1-t)·P2 + t²·P3. At t = 0.5 with P1
         * (100,100), control (80,85) and P3 (100,70), it gives x = 25+40+25 = 90 and y =
         * 25+42.5+17.5 = 85.
         */
        public PointF interpolate(float t, PointF point1, PointF point3) {
            float oneMinusT = 1.0f - t;
            float oneMinusTSquare = oneMinusT * oneMinusT;
            float tSquare = t * t;
            // Casting to int truncates toward zero, so each position snaps to a whole pixel.
            int x = (int) (oneMinusTSquare * point1.x + 2 * t * oneMinusT * point2.x + tSquare * point3.x);
            int y = (int) (oneMinusTSquare * point1.y + 2 * t * oneMinusT * point2.y + tSquare * point3.y);
            return new PointF(x, y);
        }

    }

    private PointF createPoint(float x, float y) {
        PointF point = new PointF();
        point.x = x;
        point.y = y;
        return point;

    }

}
