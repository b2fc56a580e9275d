/*
 * Draws a centred row of dots from a page count and a current index. Each setter stores its value
 * and invalidates, so onDraw repaints the whole row.
 */
package com.quavatro.cyvozo.business.family.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The dots under the recommended-family gallery: one dot per page, the current one drawn
 * opaque and the others faded.
 */
class GalleryIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFFFFFF.toInt() }
    private val radius = 3 * resources.displayMetrics.density
    private val gap = 6 * resources.displayMetrics.density
    private var count = 0
    private var currentIndex = 0

    fun setCount(count: Int) {
        this.count = count
        invalidate()
    }

    fun setCurrentIndex(index: Int) {
        currentIndex = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        // The row's width is count diameters plus count-1 gaps. For example, at density 2 a count
        // of 3 gives 3*12+2*12=60 px, so the first centre sits at (width-60)/2+6.
        val total = count * 2 * radius + (count - 1) * gap
        var x = (width - total) / 2 + radius
        val y = height / 2f
        for (i in 0 until count) {
            // An index outside 0 until count leaves every dot faded.
            paint.alpha = if (i == currentIndex) 255 else 100
            canvas.drawCircle(x, y, radius, paint)
            x += 2 * radius + gap
        }
    }
}
