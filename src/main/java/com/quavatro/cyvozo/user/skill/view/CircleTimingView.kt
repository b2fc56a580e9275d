/*
 * Draws a countdown ring: an optional background circle and a progress arc whose sweep grows
 * linearly from startAngle to a full turn over totalSeconds. The init block reads styled
 * attributes once into the fields, the paints and a single ValueAnimator. Attaching to a window
 * adds the animator's update and lifecycle listeners, and detaching removes them. startTiming and
 * stop drive the animator. Each animation frame writes the shared progress field, and onDraw turns
 * it into the arc's sweep, so frames are only redrawn while the view is attached.
 */
package com.quavatro.cyvozo.user.skill.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import com.galleza.lovepiggy.dpToPx
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.logger.IKLog

class CircleTimingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    var onStartListener: (() -> Unit)? = null
    var onFinishListener: (() -> Unit)? = null

    /**
     * Current animated value in the range 0 to max, written by the update listener and read by
     * onDraw.
     */
    private var progress = 0F

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var circleRect = RectF()
    private var progressRect = RectF()

    /**
     * Upper end of the animator range and the divisor for the sweep, so progress equal to max
     * draws a full circle.
     */
    var max = 0                     //最大进度数
    var totalSeconds = 0            //总时长
    var start = 0                   //开始时间
    var startAngle = 0F             //起始角度
    var circleRadius = 0F           //底圆半径
    var progressRadius = 0F
    var circleStrokeWidth = 0F      //底圆线宽
    var progroessStorkeWidth = 0F
    var circleColor = 0
    var progressColor = 0

    companion object {

    }

    private val valueAnimator: ValueAnimator

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CircleTimingView)
        max = a.getInteger(R.styleable.CircleTimingView_max, 60)
        totalSeconds = a.getInteger(R.styleable.CircleTimingView_total_seconds, max)
        start = a.getInteger(R.styleable.CircleTimingView_start, 0)
        startAngle = a.getFloat(R.styleable.CircleTimingView_start_angle, -90F)
        circleRadius = a.getDimension(R.styleable.CircleTimingView_circle_radius, 0F)
        // The progress arc defaults to a 30dp radius and a 2dp stroke and is always drawn, while
        // the background circle defaults to radius 0 and is then skipped.
        progressRadius = a.getDimension(R.styleable.CircleTimingView_progress_radius, dpToPx(30).toFloat())
        circleStrokeWidth = a.getDimension(R.styleable.CircleTimingView_circle_strokeWidth, 0F)
        progroessStorkeWidth = a.getDimension(R.styleable.CircleTimingView_progress_strokeWidth, dpToPx(2).toFloat())
        circleColor = a.getColor(R.styleable.CircleTimingView_circle_color, ContextCompat.getColor(context, R.color.inke_color_1))
        progressColor = a.getColor(R.styleable.CircleTimingView_progress_color, ContextCompat.getColor(context, R.color.inke_color_1))
        a.recycle()

        circlePaint.color = circleColor
        circlePaint.style = Paint.Style.STROKE
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = circleStrokeWidth
        progressPaint.strokeWidth = progroessStorkeWidth

        // The duration is fixed here from the attribute value, so later changes to totalSeconds do
        // not reach the animator; the range is reset to max on each start. For example, totalSeconds 60 gives 60000 ms.
        valueAnimator = ValueAnimator.ofFloat(0F, max.toFloat()).apply {
            interpolator = LinearInterpolator()
            duration = 1000L * totalSeconds
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        IKLog.d("CircleTimingView - onAttachedToWindow")
        valueAnimator?.apply {
            // Each frame stores the animated value and posts a redraw, so the arc tracks the
            // animator from any thread.
            addUpdateListener { animation ->
                animation.animatedValue.let { value ->
                    progress = (value as? Float) ?: 0F
                    postInvalidate()
                }
            }
        }

        valueAnimator?.apply {
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(p0: Animator?) {
                }

                // Runs on natural completion and also when stop() calls end(), so the finish
                // callback cannot tell the two apart.
                override fun onAnimationEnd(p0: Animator?) {
                    onFinishListener?.invoke()
                }

                override fun onAnimationCancel(p0: Animator?) {
                }

                // Called from start() in startTiming, before the first frame.
                override fun onAnimationStart(p0: Animator?) {
                    onStartListener?.invoke()
                }

            })
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Both axes use the smaller half-dimension, so a 200x100 view centres the rings at (50,
        // 50) in its left square rather than in the middle.
        val center = width.coerceAtMost(height).toFloat() / 2F
        // The oval is inset by half the stroke width so the stroke stays inside the radius
        if (circleRadius > 0F) {
            circleRect.set(
                center - (circleRadius - circleStrokeWidth / 2),
                center - (circleRadius - circleStrokeWidth / 2),
                center + (circleRadius - circleStrokeWidth / 2),
                center + (circleRadius - circleStrokeWidth / 2))
            canvas?.drawArc(circleRect, startAngle, 360F, false, circlePaint)
        }

        progressRect.set(
            center - (progressRadius - progroessStorkeWidth / 2),
            center - (progressRadius - progroessStorkeWidth / 2),
            center + (progressRadius - progroessStorkeWidth / 2),
            center + (progressRadius - progroessStorkeWidth / 2)
        )
        // Sweep is the progress fraction of 360 degrees: progress 15 with max 60 gives 90 degrees
        // clockwise from the default -90, which is a quarter ring from the top.
        canvas?.drawArc(progressRect, startAngle, progress / max * 360, false, progressPaint)
    }

    fun startTiming() {
        synchronized(this) {
            // A call while the animator is already started does nothing, so a running countdown is
            // not restarted.
            if (valueAnimator?.isStarted == false) {
                progress = 0F
                valueAnimator.setFloatValues(0F, max.toFloat())
                valueAnimator.start()
            }
        }
    }

    fun stop() {
        synchronized(this) {
            if (valueAnimator?.isRunning == true) {
                // end() jumps to the final value, which fires the update listener with max and
                // then onAnimationEnd, before progress is cleared here.
                valueAnimator.end()
                progress = 0F
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        IKLog.d("CircleTimingView - onDetachedFromWindow")
        // Clearing both listener kinds stops the animator from holding this view, and keeps
        // listeners from piling up when the view is attached again.
        valueAnimator?.removeAllListeners()
        valueAnimator?.removeAllUpdateListeners()
    }

}
