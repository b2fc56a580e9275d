/*
 * Draws one side of a PK score bar as a thick gradient line anchored to one edge: the right edge
 * for LEFT_SIDE and the left edge otherwise. setScore stores the score and invalidates, and onDraw
 * then turns the score into a filled length, draws it and reports that length through
 * onProgressChangeListener. Side, colours and skew come from XML attributes or the setters. The
 * gradient is built once on the first draw from the side and colours in effect at that moment,
 * then reused.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.galleza.lovepiggy.toDP
import com.quavatro.cyvozo.R

class PkProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object {
        const val LEFT_SIDE = 0
    }

    /**
     * Score at which the variable part of the bar reaches its full length; the Int score is
     * divided by this Float, so the ratio is computed in floating point.
     */
    private val maxScore = 999999.0F

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var gradientShader: LinearGradient? = null
    private var matrix = Matrix()
    /**
     * Invoked on every onDraw, not only when the score changes. It gets the filled length, measured
     * from the anchored edge, or -1 when the bar fills the view or the score is 0 or less.
     */
    var onProgressChangeListener: ((side: Int, finalProgress: Int) -> Unit)? = null

    private var side = LEFT_SIDE
    private var score = 0
    private var startColor = Color.WHITE
    private var endColor = Color.WHITE
    private var skewHorizontal = 0.0F
    private var skewVertical = 0.0F

    private val padding = context.toDP(10.0F)

    /**
     * Smallest filled length, twice padding, drawn for any positive score.
     */
    private val barInset = padding*2
    private var remainingWidth = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.PkProgressBar).apply {
            side = getInt(R.styleable.PkProgressBar_pkProgressBarSide, LEFT_SIDE)
            startColor = getColor(R.styleable.PkProgressBar_pkProgressBarStartColor, Color.WHITE)
            endColor = getColor(R.styleable.PkProgressBar_pkProgressBarEndColor, Color.WHITE)
            skewHorizontal = getFloat(R.styleable.PkProgressBar_pkProgressBarSkewHorizontal, 0.0F)
            skewVertical = getFloat(R.styleable.PkProgressBar_pkProgressBarSkewVertical, 0.0F)
            recycle()
        }
        paint.style = Paint.Style.FILL
    }

    /**
     * Neither this setter nor the other style setters call invalidate, so a change shows only on
     * the next draw. A new side or colour does not reach a gradient that was already created.
     */
    fun setPkProgressBarSide(side: Int) {
        this.side = side
    }

    fun setPkProgressBarStartColor(@ColorInt startColor: Int) {
        this.startColor = startColor
    }

    fun setPkProgressBarEndColor(@ColorInt endColor: Int) {
        this.endColor = endColor
    }

    fun setPkProgressBarSkewHorizontal(horizontalValue: Float) {
        this.skewHorizontal = horizontalValue
    }

    fun setPkProgressBarSkewVertical(verticalValue: Float) {
        this.skewVertical = verticalValue
    }

    fun setScore(score: Int) {
        this.score = score
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // A stroke as wide as the view is tall makes the horizontal line cover the full height of
        // the view.
        paint.strokeWidth = this@PkProgressBar.measuredHeight.toFloat()
        canvas?.skew(skewHorizontal, 0F)
        if (gradientShader == null) {
            // The gradient runs across the whole width and starts at the anchored edge, so each
            // side mirrors the other.
            gradientShader = LinearGradient(
                if (side == LEFT_SIDE) this@PkProgressBar.measuredWidth.toFloat() else 0F,
                measuredHeight / 2F,
                if (side == LEFT_SIDE) 0F else this@PkProgressBar.measuredWidth.toFloat(),
                measuredHeight / 2F,
                if (side == LEFT_SIDE) endColor else startColor,
                if (side == LEFT_SIDE) startColor else endColor,
                Shader.TileMode.CLAMP
            )
            paint.shader = gradientShader
        }
        when {
            // Any score from 1 to 100 draws only the fixed minimum length. Example: with width 300
            // and padding 30, barInset is 60, so a LEFT_SIDE line runs from x 300 to 240.
            score in 1..100 -> {
                gradientShader?.run {
                    val matrix = Matrix()
                    getLocalMatrix(matrix)
                    // Scaling by filled length over width, pivoted on the anchored edge,
                    // compresses the full gradient into the visible part of the line.
                    matrix.setScale(
                        barInset.toFloat() / measuredWidth.toFloat(), 1F,
                        if (side == LEFT_SIDE) this@PkProgressBar.measuredWidth.toFloat() else 0F,
                        0F
                    )
                    setLocalMatrix(matrix)
                }
                paint.shader = gradientShader
                canvas?.drawLine(
                    if (side == LEFT_SIDE) this@PkProgressBar.measuredWidth.toFloat() else 0F,
                    measuredHeight / 2F,
                    if (side == LEFT_SIDE) (this@PkProgressBar.measuredWidth - barInset).toFloat() else barInset.toFloat(),
                    measuredHeight / 2F,
                    paint
                )

                onProgressChangeListener?.invoke(
                    side,
                    barInset
                )
            }
            score > 100 -> {
                // Example: with width 300 and padding 30, remainingWidth is 210. A score of 333333
                // gives 60 + 210 × 0.333 ≈ 130. A score of 999999 gives 270, which equals width
                // minus padding, so the bar snaps to the full 300.
                remainingWidth = (this@PkProgressBar.measuredWidth-barInset-padding)
                var widthByScore = barInset +  remainingWidth* (score / maxScore)
                // Lengths within padding of the far edge are snapped to full width, which includes
                // any score above maxScore.
                if (widthByScore >= measuredWidth-padding){
                    widthByScore = measuredWidth.toFloat()
                }
                gradientShader?.run {
                    val matrix = Matrix()
                    getLocalMatrix(matrix)
                    matrix.setScale(
                        widthByScore / measuredWidth.toFloat(), 1F,
                        if (side == LEFT_SIDE) this@PkProgressBar.measuredWidth.toFloat() else 0F,
                        0F
                    )
                    setLocalMatrix(matrix)
                }
                paint.shader = gradientShader
                canvas?.drawLine(
                    if (side == LEFT_SIDE) this@PkProgressBar.measuredWidth.toFloat() else 0F,
                    measuredHeight / 2F,
                    if (side == LEFT_SIDE) (this@PkProgressBar.measuredWidth - widthByScore) else widthByScore,
                    measuredHeight / 2F,
                    paint
                )
                // Because of the snap above, the truncated length equals measuredWidth only when
                // the bar was snapped to full width.
                if (widthByScore.toInt() == this@PkProgressBar.measuredWidth) {
                    onProgressChangeListener?.invoke(side, -1)
                } else {
                    onProgressChangeListener?.invoke(
                        side,
                        widthByScore.toInt()
                    )
                }
            }
            else -> {
                // A score of zero or less draws nothing.
                onProgressChangeListener?.invoke(side, -1)
            }
        }
    }


}
