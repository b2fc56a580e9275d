/*
 * Extends SVGAImageView with an autoPlay flag, read from the SVGAImageView styleable attributes at
 * construction, and an SVGAParser that callers can replace.
 */
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet

class IkSVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    SVGAImageView(context, attrs, defStyle) {
    private val tag = "IKSVGAImageView"

    private var autoPlay: Boolean = true

    init {
        attrs?.let {
            loadAttributes(it)
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this is created after
     * loadAttributes has run; loadAttributes does not use it.
     */
    private var parser: SVGAParser = SVGAParser(context)

    fun setParser(parser: SVGAParser) {
        this.parser = parser
    }

    private fun loadAttributes(attrs: AttributeSet) {
        // The TypedArray must be read before recycle() releases it, so getBoolean has to come
        // first.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SVGAImageView, 0, 0)
        autoPlay = a.getBoolean(R.styleable.SVGAImageView_autoPlay, true)
        a.recycle()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
