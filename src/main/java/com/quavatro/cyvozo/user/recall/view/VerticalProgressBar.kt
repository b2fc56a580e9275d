/*
 * Draws a vertical track line over the view's height and a progress line from the top, optionally
 * filled with a top-to-bottom gradient. Styled attributes set max, progress, stroke width, colors
 * and extra lengths in init. viewHeight comes from layout, and setProgress turns a clamped value
 * into progressHeight, the length onDraw paints. Subclasses may write viewHeight and
 * progressHeight directly. Whenever currentProgress is positive, onDraw recomputes that length
 * from currentProgress and max, which replaces the value they set.
 */
package com.quavatro.cyvozo.user.recall.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.galleza.lovepiggy.DensityUtils
import com.quavatro.cyvozo.R

open class VerticalProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    protected val basePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Stroke width in pixels for 8dp, used when no vpb_strokeWidth is given.
     */
    protected val defaultStrokeWidth = DensityUtils.dpToPx(8)

    var max = 100
    protected var strokeWidth: Float = 0f
    protected var progressColor = 0
    protected var trackColor = 0

    protected var useGradient = false
    protected var gradientStartColor = 0
    protected var gradientEndColor = 0

    protected var viewHeight = 0f
    protected var progressHeight = 0f
    /**
     * Shader built once by onDraw. setProgress assigns shaders to gradientPaint without updating
     * this field.
     */
    private var gradient: LinearGradient? = null

    /**
     * 上下两侧额外需要多长的部分, 上侧用于进度为 0, 下侧用于进度为最大点
     */
    var extraTopLength = 0f
    var extraBottomLength = 0f

    private var currentProgress: Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.VerticalProgressBar)
        max = a.getInteger(R.styleable.VerticalProgressBar_vpb_max, 100)
        val p = a.getInteger(R.styleable.VerticalProgressBar_vpb_progress, 0)
        // Runs before the remaining attributes are read, so useGradient is still false and
        // viewHeight is still 0. Only currentProgress takes effect here.
        setProgress(p)
        strokeWidth = a.getDimension(R.styleable.VerticalProgressBar_vpb_strokeWidth, defaultStrokeWidth.toFloat())
        progressColor = a.getColor(R.styleable.VerticalProgressBar_vpb_progressColor, ContextCompat.getColor(context, R.color.inke_color_1))
        trackColor = a.getColor(R.styleable.VerticalProgressBar_vpb_trackColor, ContextCompat.getColor(context, R.color.color_ee))

        useGradient = a.getBoolean(R.styleable.VerticalProgressBar_vpb_useGradient, false)
        gradientStartColor = a.getColor(R.styleable.VerticalProgressBar_vpb_gradientStartColor, 0)
        gradientEndColor = a.getColor(R.styleable.VerticalProgressBar_vpb_gradientEndColor, 0)
        extraTopLength = a.getDimension(R.styleable.VerticalProgressBar_vpb_extraTopLength, 0f)
        extraBottomLength = a.getDimension(R.styleable.VerticalProgressBar_vpb_extraBottomLength, 0f)

        a.recycle()

        basePaint.apply {
            color = trackColor
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@VerticalProgressBar.strokeWidth
        }

        gradientPaint.apply {
            color = progressColor
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@VerticalProgressBar.strokeWidth
        }
    }

    fun setProgress(progress: Int) {
        // Only values above max are clamped. Example: max 100, progress 40 and viewHeight 200 give
        // progressHeight 80.
        currentProgress = if (progress > max) max else progress
        progressHeight = viewHeight * (currentProgress.toFloat() / max)

        val left = progressHeight

        if (useGradient) {
            gradientPaint.shader = LinearGradient(strokeWidth / 2, 0f, strokeWidth / 2, left, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP)
        }

        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Until the first layout viewHeight is 0, so progress set earlier has no length until
        // onDraw recomputes it.
        viewHeight = height.toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Any cap other than BUTT extends half the stroke past each end, so the line is inset by
        // half the width. With strokeWidth 8 it runs from 4 + paddingTop to viewHeight - 4 -
        // paddingBottom.
        val offset = if (basePaint.strokeCap == Paint.Cap.BUTT) 0f else strokeWidth / 2
        if (viewHeight > 0) {
            canvas?.drawLine(offset, offset + paddingTop, offset, viewHeight - offset - paddingBottom, basePaint)
        }

        if (currentProgress > 0 && max > 0) {
            if (currentProgress > max) {
                setProgress(max)
            }
            progressHeight = viewHeight * (currentProgress.toFloat() / max)
            val left = progressHeight

            // The gradient is created only on the first draw that needs it and is sized to that
            // length. Later length changes don't rebuild it here.
            if (useGradient && gradient == null) {
                val gradient = LinearGradient(strokeWidth / 2, 0f, strokeWidth / 2, left, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP)
                gradientPaint.shader = gradient
                this.gradient = gradient
            }
        }

        val startPos = if (gradientPaint.strokeCap == Paint.Cap.BUTT) 0f else strokeWidth / 2
        // The end is inset like the track, so a round cap stops at progressHeight instead of
        // running past it.
        if (progressHeight > 0) {
            canvas?.drawLine(startPos, startPos + paddingTop, startPos, progressHeight - offset - paddingBottom, gradientPaint)
        }
    }
}
