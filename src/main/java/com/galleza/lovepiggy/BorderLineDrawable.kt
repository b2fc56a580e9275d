/*
 * Small unrelated utilities in one file: a drawable that strokes the top and bottom edges of its
 * bounds, a tracker that names objects by class and identity hash, a plain request configuration
 * with default values, and a single-method text result callback. None of them share state or
 * depend on calls to one another.
 */
package com.galleza.lovepiggy

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import com.quavatro.cyvozo.linkedme.model.ReportResult
import com.quavatro.cyvozo.linkedme.model.ReportShareParam
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLinkMeInfoPush
import com.quavatro.cyvozo.tracker.Trackers
import com.microquation.linkedme.android.LinkedME
import com.microquation.linkedme.android.util.LinkProperties
import java.lang.ref.ReferenceQueue

/**
 * Can only be built through create(), which returns it typed as a plain Drawable, so a caller that
 * needs setColor must cast the result.
 */
class BorderLineDrawable private constructor() : Drawable() {
    private val paint = Paint().apply { color = Color.BLACK }

    fun setColor(color: Int) {
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        val rect = bounds
        val top = rect.top.toFloat()
        val left = rect.left.toFloat()
        val right = rect.right.toFloat()
        val bottom = rect.bottom.toFloat()

        // Both lines span the full width of the bounds. The bottom line is drawn first at
        // bounds.bottom and the top line at bounds.top, and nothing is drawn on the left or right
        // sides.
        canvas.drawLine(left, bottom, right, bottom, paint)
        canvas.drawLine(left, top, right, top, paint)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.UNKNOWN
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun onStateChange(state: IntArray?): Boolean {
        return super.onStateChange(state)
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
    }

    override fun getPadding(padding: Rect): Boolean {
        return super.getPadding(padding)
    }

    companion object {

        @JvmStatic
        fun create(): Drawable {
            return BorderLineDrawable()
        }
    }
}

object LeakTracker {
    private val tracked = HashSet<String>()
    private val queue = ReferenceQueue<Any>()

    fun track(target: Any?) {
        if (target == null) {
            return
        }
        // The name joins the class name and identity hash with @. For example, a com.foo.Bar
        // instance with identity hash 1234 gives com.foo.Bar@1234. The identity hash ignores any
        // overridden hashCode, so equal objects still get distinct names.
        track(target, "${target.javaClass.name}@${System.identityHashCode(target)}")
    }

    fun track(target: Any?, name: String?) {

    }
}

open class RequestConfig {
    @JvmField var url: String? = null
    @JvmField var timeoutMs = 30_000
    @JvmField var retryCount = 1
    @JvmField var useBinder = true
    @JvmField var notifyEnabled = true
    @JvmField var cacheEnabled = false
    @JvmField var connectTimeoutMs = 8000
}

interface TextCallback {
    /**
     * The text is nullable, so implementations must handle a null result.
     */
    fun onResult(text: String?)
}
