/*
 * Draws an animated circular progress spinner: an arc whose start and end trims stretch and shrink
 * while the whole drawing rotates, with an optional arrowhead at the arc's end. The inner Ring
 * holds the arc geometry, the colors and a snapshot of the values each cycle starts from. The
 * outer class owns one repeating Animation, which runs on the parent View, changes the Ring on
 * every frame and triggers a redraw. draw applies the group rotation and then calls Ring.draw.
 * start() begins the animation, and stop() clears it and resets the ring.
 */
package com.galleza.lovepiggy;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.ColorInt;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.ArrayList;
import java.util.List;

public class ProgressDrawable
        extends Drawable
        implements Animatable {
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
    private Animation mAnimation;
    /**
     * Rotation of the whole canvas in degrees around the bounds center, applied in draw before the
     * ring is painted.
     */
    private float mRotation;

    private float mWidth;
    private float mHeight;
    private final Ring mRing;
    private View mParent;
    /**
     * True while the animation is closing an arc that was already visible when start() ran;
     * onAnimationRepeat clears it after that first pass.
     */
    boolean mFinishing;

    private static final int[] COLORS = new int[]{Color.BLACK};
    /**
     * Completed normal cycles modulo 5, used to offset the group rotation so it stays continuous
     * from one cycle to the next.
     */
    float mRotationCount;

    public ProgressDrawable(View parent) {

        mRing = new Ring();
        mParent = parent;
        // Colors are set before setSize because setSizeParameters calls setColorIndex(0), which
        // reads mColors.
        setColorSchemeColors(COLORS);
        setSize(1);
        setupAnimations();
    }

    /**
     * Converts dp sizes to pixels with the system density. For example, density 2 with the default
     * size gives 80x80 px, a center radius of 17.5 px and a stroke of 5 px, and setInsets then
     * computes 80/2 - 17.5 = 22.5 px, so the inset arc bounds are 35 px wide and the arc sits on
     * the center radius.
     */
    private void setSizeParameters(int progressCircleWidth, int progressCircleHeight,
                                   float centerRadius, float strokeWidth,
                                   float arrowWidth, float arrowHeight) {
        final float density = Resources.getSystem().getDisplayMetrics().density;
        mWidth = progressCircleWidth * density;
        mHeight = progressCircleHeight * density;
        final Ring ring = mRing;
        ring.setColorIndex(0);
        ring.mRingPaint.setStrokeWidth(strokeWidth * density);
        ring.mStrokeWidth = strokeWidth * density;
        ring.mRingCenterRadius = centerRadius * density;
        // Arrow sizes are truncated to whole pixels.
        ring.mArrowWidth = (int) (arrowWidth * density);
        ring.mArrowHeight = (int) (arrowHeight * density);
        // This must follow the radius assignment because setInsets derives the inset from
        // mRingCenterRadius.
        ring.setInsets((int) mWidth, (int) mHeight);
        invalidateSelf();
    }

    public void setSize(int size) {
        // 0 selects the large spinner, anything else the default one
        if (size == 0) {
            setSizeParameters(56, 56, 12.5f, 3f, 12f, 6f);
        } else {
            setSizeParameters(40, 40, 8.75f, 2.5f, 10f, 5f);
        }
    }

    public void setShowArrow(boolean show) {
        // Invalidates only on an actual change, so repeated calls with the same value cost no
        // redraw.
        if (mRing.mShowArrow != show) {
            mRing.mShowArrow = show;
            invalidateSelf();
        }
    }

    public void setArrowScale(float scale) {
        if (mRing.mArrowScale != scale) {
            mRing.mArrowScale = scale;
            invalidateSelf();
        }
    }

    /**
     * Trims are fractions of a full turn; Ring.draw multiplies them by 360 to get degrees.
     */
    public void setStartEndTrim(float startAngle, float endAngle) {
        mRing.mStartTrim = startAngle;
        mRing.mEndTrim = endAngle;
        invalidateSelf();
    }

    public void setStartingRotation(float rotation) {
        mRing.mRotation = rotation;
        invalidateSelf();
    }

    public void setColorSchemeColors(@ColorInt int... colors) {
        final Ring ring = mRing;
        // The array is used without copying, and an empty array makes setColorIndex(0) throw an
        // index exception.
        ring.mColors = colors;
        ring.setColorIndex(0);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mWidth;
    }

    @Override
    public void draw(@androidx.annotation.NonNull Canvas c) {
        Rect bounds = getBounds();
        // Saving and restoring keeps the group rotation, and the arrow's extra rotation inside
        // Ring.draw, from leaking into later drawing on the same canvas.
        int saveCount = c.save();
        c.rotate(mRotation, bounds.exactCenterX(), bounds.exactCenterY());
        mRing.draw(c, bounds);
        c.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mRing.mRingPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    void setRotation(float rotation) {
        mRotation = rotation;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        // Only the animation registered in setupAnimations is ever in this list.
        final List<Animation> animators = mAnimators;
        final int N = animators.size();
        for (int i = 0; i < N; i++) {
            final Animation animator = animators.get(i);
            if (animator.hasStarted() && !animator.hasEnded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void start() {
        mAnimation.reset();
        // Snapshots the current trims and rotation so a finishing pass animates from what is on
        // screen now.
        mRing.storeOriginals();
        // Already showing some part of the ring
        if (mRing.mEndTrim != mRing.mStartTrim) {
            // A visible arc is first closed over a half-length pass (666 ms); the full 1332 ms
            // duration is restored on the first repeat.
            mFinishing = true;
            mAnimation.setDuration(ANIMATION_DURATION / 2);
            mParent.startAnimation(mAnimation);
        } else {
            // With no arc showing, the ring restarts from the first color and zeroed trims and
            // rotation.
            mRing.setColorIndex(0);
            mRing.resetOriginals();
            mAnimation.setDuration((long) ANIMATION_DURATION);
            mParent.startAnimation(mAnimation);
        }
    }

    @Override
    public void stop() {
        // Clears the animation on the parent view, then resets color, trims, arrow and group
        // rotation.
        mParent.clearAnimation();
        mRing.setColorIndex(0);
        mRing.resetOriginals();
        setShowArrow(false);
        setRotation(0f);
    }

    /**
     * Divides stroke width by the ring's circumference and passes that through Math.toRadians.
     * With a 5 px stroke and a 17.5 px radius, the fraction is about 0.0455 and the result about
     * 0.00079; callers subtract it from trim fractions.
     */
    float strokeWidthToRadians(Ring ring) {
        return (float) Math.toRadians(ring.mStrokeWidth /
                (ring.mRingCenterRadius * 2 * Math.PI));
    }

    /**
     * Changes only the displayed color, not mColorIndex, which advances on repeat. For example, at
     * t = 0.875 the blend factor is (0.875 - 0.75) / 0.25 = 0.5, halfway to the next color.
     */
    void updateRingColor(float interpolatedTime, Ring ring) {
        // Blend toward the next color during the last quarter of the cycle.
        if (interpolatedTime > 0.75f) {
            ring.mCurrentColor = evaluateColor((interpolatedTime - 0.75f) / 0.25f,
                    ring.getCurrentColor(),
                    ring.getNextColor());
        }
    }

    /**
     * Runs the finishing pass. The start trim moves toward the end trim less the minimum arc, the
     * end trim stays fixed, and the rotation moves to the next whole turn. For example, a starting
     * rotation of 0.3 gives floor(0.3 / 0.8) + 1 = 1, so the rotation goes from 0.3 to 1.
     */
    void applyAnimation(float interpolatedTime, Ring ring) {
        updateRingColor(interpolatedTime, ring);
        final float targetRotation = (float) (Math.floor(ring.mRotationStart / MAX_PROGRESS_ANGLE)
                + 1);
        final float minProgressArc = strokeWidthToRadians(ring);
        final float startTrim = ring.mStartTrimStart +
                (ring.mEndTrimStart - minProgressArc - ring.mStartTrimStart)
                        * interpolatedTime;
        final float endTrim = ring.mEndTrimStart;
        setStartEndTrim(startTrim, endTrim);
        final float rotation = ring.mRotationStart + (targetRotation - ring.mRotationStart)
                * interpolatedTime;
        setStartingRotation(rotation);
    }

    /**
     * Duration of one full spinner cycle in milliseconds.
     */
    private static final int ANIMATION_DURATION = 1332;
    /**
     * Largest trim travel per half cycle, as a fraction of a turn (0.8 is 288 degrees).
     */
    private static final float MAX_PROGRESS_ANGLE = .8f;

    private final List<Animation> mAnimators = new ArrayList<>();

    private void setupAnimations() {
        final Ring ring = mRing;

        // Each frame reads the snapshot values rather than the live ones, so every cycle's motion
        // is measured from where the previous cycle ended.
        final Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (mFinishing) {
                    // Close the arc that was showing when the animation started
                    applyAnimation(interpolatedTime, ring);
                } else {
                    final float minProgressArc = strokeWidthToRadians(ring);
                    final float startingEndTrim = ring.mEndTrimStart;
                    final float startingTrim = ring.mStartTrimStart;
                    final float startingRotation = ring.mRotationStart;
                    updateRingColor(interpolatedTime, ring);

                    // Expand the start angle during the first half of the cycle
                    if (interpolatedTime <= 0.5f) {
                        final float startTrim = startingTrim
                                + (MAX_PROGRESS_ANGLE - minProgressArc)
                                * FAST_OUT_SLOW_IN_INTERPOLATOR.getInterpolation(interpolatedTime / 0.5f);
                        ring.mStartTrim = startTrim;
                    }

                    // Move the end angle during the second half of the cycle
                    if (interpolatedTime > 0.5f) {
                        final float endTrim = startingEndTrim
                                + (MAX_PROGRESS_ANGLE - minProgressArc) *
                                FAST_OUT_SLOW_IN_INTERPOLATOR.getInterpolation((interpolatedTime - 0.5f) / 0.5f);
                        ring.mEndTrim = endTrim;
                    }
                    // The ring's own rotation advances a quarter turn over each cycle.
                    final float rotation = startingRotation + (0.25f
                            * interpolatedTime);
                    setStartingRotation(rotation);
                    // Each cycle adds 216 degrees, and the count offsets cycles by 0, 216, 432,
                    // 648 and 864 degrees. The fifth cycle ends at 864 + 216 = 1080, three full
                    // turns, which matches the wrap of the count back to 0.
                    float groupRotation = ((216 * interpolatedTime) + (1080 * (mRotationCount / 5)));
                    setRotation(groupRotation);
                }
            }
        };

        // Repeats until stop() clears it; every repeat goes through onAnimationRepeat.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(LINEAR_INTERPOLATOR);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mRotationCount = 0;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The snapshot is taken before the start trim is set to the end trim, so the
                // stored start value is the previous one.
                ring.storeOriginals();
                // Advancing the index here matches the color the last quarter-cycle blend ended
                // on.
                ring.goToNextColor();
                ring.mStartTrim = ring.mEndTrim;
                if (mFinishing) {
                    // finished closing the previous arc; go into
                    // progress mode
                    mFinishing = false;
                    // The finishing pass ran at half length; later cycles return to the full
                    // duration.
                    animation.setDuration(ANIMATION_DURATION);
                    setShowArrow(false);
                } else {
                    // Counting modulo 5 keeps the group rotation offset below 1080 degrees.
                    mRotationCount = (mRotationCount + 1) % 5;
                }
            }
        });
        mAnimators.add(animation);
        mAnimation = animation;
    }

    /**
     * Estimates the color for one of the streams of the ring lying anywhere between two different
     * colors. It is animated when a gradual turn between two or more colors is required.
     *
     * @param pureNum  a value in the [0, 1] interval indicating the distance between the first and
     *                 second colors (0 means the first color and 1 means the second color).
     * @param startVal the first color for the interpolation.
     * @param endVal   the second color for the interpolation.
     * @return the interpolated color.
     */
    private int evaluateColor(float pureNum, int startVal, int endVal) {
        // Shifting and masking with 0xff pulls out each 8-bit channel, including alpha from a
        // negative int. For example, blending 0xFF000000 toward 0xFFFFFFFF at 0.5 keeps alpha 255
        // and gives each color channel (int) 127.5 = 127, that is 0xFF7F7F7F.
        final int startA = (startVal >> 24) & 0xff;
        final int startR = (startVal >> 16) & 0xff;
        final int startG = (startVal >> 8) & 0xff;
        final int startB = startVal & 0xff;

        final int endA = (endVal >> 24) & 0xff;
        final int endR = (endVal >> 16) & 0xff;
        final int endG = (endVal >> 8) & 0xff;
        final int endB = endVal & 0xff;

        return (startA + (int) (pureNum * (endA - startA))) << 24
                | (startR + (int) (pureNum * (endR - startR))) << 16
                | (startG + (int) (pureNum * (endG - startG))) << 8
                | (startB + (int) (pureNum * (endB - startB)));
    }

    /**
     * State and drawing of the spinning arc.
     */
    class Ring {
        final RectF mBounds = new RectF();
        final Paint mRingPaint = new Paint();
        final Paint mArrowPaint = new Paint();
        float mStartTrim = 0.0f;
        float mEndTrim = 0.0f;
        float mRotation = 0.0f;
        float mStrokeWidth = 5.0f;
        /**
         * Replaced by setInsets once sizes are applied; the arc bounds are inset by this amount on
         * each side.
         */
        float mStrokeInset = 2.5f;

        int[] mColors;
        // mColorIndex is the index of the current color in mColors.
        int mColorIndex;
        /**
         * The displayed color, which can be a blend between two entries, while getCurrentColor
         * always reads the array entry.
         */
        int mCurrentColor;
        /**
         * The starting rotation and trims of the current cycle, written by storeOriginals and
         * zeroed by resetOriginals.
         */
        float mRotationStart;
        float mStartTrimStart;
        float mEndTrimStart;

        float mArrowScale;
        Path mArrowPath;
        int mArrowWidth;
        int mArrowHeight;

        double mRingCenterRadius;
        boolean mShowArrow;

        Ring() {
            // The stroke paint draws the arc outline, and the fill paint draws the solid arrow.
            mRingPaint.setStrokeCap(Paint.Cap.SQUARE);
            mRingPaint.setAntiAlias(true);
            mRingPaint.setStyle(Paint.Style.STROKE);

            mArrowPaint.setStyle(Paint.Style.FILL);
            mArrowPaint.setAntiAlias(true);
        }

        /**
         * Draw the progress spinner
         */
        public void draw(Canvas c, Rect bounds) {
            final RectF arcBounds = mBounds;
            arcBounds.set(bounds);
            arcBounds.inset(mStrokeInset, mStrokeInset);

            // Converts turn fractions to degrees. For example, a start trim of 0.1 with rotation
            // 0.25 gives 126 degrees.
            final float startAngle = (mStartTrim + mRotation) * 360;
            final float endAngle = (mEndTrim + mRotation) * 360;
            float sweepAngle = endAngle - startAngle;
            // A zero sweep draws no arc, but the arrow is still considered afterwards.
            if (sweepAngle != 0) {
                mRingPaint.setColor(mCurrentColor);
                c.drawArc(arcBounds, startAngle, sweepAngle, false, mRingPaint);
            }

            drawTriangle(c, startAngle, sweepAngle, bounds);
        }

        private void drawTriangle(Canvas c, float startAngle, float sweepAngle, Rect bounds) {
            if (mShowArrow) {
                if (mArrowPath == null) {
                    mArrowPath = new Path();
                    mArrowPath.setFillType(Path.FillType.EVEN_ODD);
                } else {
                    mArrowPath.reset();
                }
                // Adjust the position of the triangle so that it is inset as
                // much as the arc, but also centered on the arc.
                float x = (float) (mRingCenterRadius * Math.cos(0)
                        + bounds.exactCenterX());
                float y = (float) (mRingCenterRadius * Math.sin(0)
                        + bounds.exactCenterY());

                mArrowPath.moveTo(0, 0);
                mArrowPath.lineTo(mArrowWidth * mArrowScale, 0);
                mArrowPath.lineTo((mArrowWidth  * mArrowScale / 2), (mArrowHeight * mArrowScale));
                mArrowPath.offset(x - (((int) mStrokeInset / 2) * mArrowScale), y);
                mArrowPath.close();
                // draw a triangle
                mArrowPaint.setColor(mCurrentColor);
                // Rotates to the arc's end minus 5 degrees. This rotation is not undone here; the
                // outer draw undoes it through restoreToCount.
                c.rotate(startAngle + sweepAngle - 5, bounds.exactCenterX(), bounds.exactCenterY());
                c.drawPath(mArrowPath, mArrowPaint);
            }
        }

        /**
         * There is no bounds check, so the index must lie within mColors. This also discards any
         * blended mCurrentColor.
         */
        public void setColorIndex(int index) {
            mColorIndex = index;
            mCurrentColor = mColors[mColorIndex];
        }

        public int getNextColor() {
            return mColors[getNextColorIndex()];
        }

        private int getNextColorIndex() {
            // Wraps to the first color, so with three colors index 2 leads to 0, and with one
            // color the result is always 0.
            return (mColorIndex + 1) % (mColors.length);
        }

        public void goToNextColor() {
            setColorIndex(getNextColorIndex());
        }

        public int getCurrentColor() {
            return mColors[mColorIndex];
        }

        public void setInsets(int width, int height) {
            final float minEdge = (float) Math.min(width, height);
            double insets;
            // Without a center radius, or with a negative edge, the inset falls back to half the
            // stroke rounded up. For example, a 5 px stroke gives 3.
            if (mRingCenterRadius <= 0 || minEdge < 0) {
                insets = Math.ceil(mStrokeWidth / 2.0f);
            } else {
                insets = minEdge / 2.0f - mRingCenterRadius;
            }
            mStrokeInset = (float) insets;
        }

        /**
         * Remember the current trims and rotation as the starting values of the animation.
         */
        public void storeOriginals() {
            mStartTrimStart = mStartTrim;
            mEndTrimStart = mEndTrim;
            mRotationStart = mRotation;
        }

        /**
         * Reset the ring to its original starting position
         */
        public void resetOriginals() {
            mStartTrimStart = 0;
            mEndTrimStart = 0;
            mRotationStart = 0;
            mStartTrim = 0;
            mEndTrim = 0;
            mRotation = 0;
        }
    }
}
