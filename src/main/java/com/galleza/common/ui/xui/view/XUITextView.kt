/*
 * A text view that hands its outline, corner radius, shadow, border and divider settings to an
 * ItemCallback helper built with the view itself. Each constructor runs setup, which creates that
 * helper and turns off the parent's alpha change on press and on disable. Most public setters only
 * forward their values to the helper, and the divider and border setters also call invalidate so
 * the next frame repaints. The helper also rewrites the measure specs before and after the parent
 * measures, and it draws after the normal drawing pass, followed by the border.
 */
package com.galleza.common.ui.xui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.galleza.common.ui.xui.alpha.XUIAlphaTextView
import com.galleza.lovepiggy.ConnectionCallbackProxy
import com.galleza.lovepiggy.ItemCallback

class XUITextView : XUIAlphaTextView, ConnectionCallbackProxy {

    /**
     * Every constructor assigns this through setup, so it is set once construction finishes;
     * reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var delegate: ItemCallback

    constructor(context: Context) : super(context) {
        setup(context, null, 0)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(context, attrs, 0)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setup(context, attrs, defStyle)
    }

    private fun setup(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // The view passes itself so the helper can work with this same instance, along with the
        // XML attributes and default style.
        delegate = ItemCallback(context, attrs, defStyle, this)
        // Both flags are set to false so the view's alpha does not change when it is disabled or
        // pressed.
        setChangeAlphaWhenDisable(false)
        setChangeAlphaWhenPress(false)
    }

    /**
     * 设置 top 分隔线的透明度
     */
    fun setTopDividerAlpha(dividerAlpha: Int) {
        this.delegate.setTopDividerAlpha(dividerAlpha)
        // Without invalidate, the new alpha would only show after some other redraw.
        invalidate()
    }

    /**
     * 设置 bottom 分隔线的透明度
     */
    fun setBottomDividerAlpha(dividerAlpha: Int) {
        this.delegate.setBottomDividerAlpha(dividerAlpha)
        invalidate()
    }

    /**
     * 设置 left 分隔线的透明度
     */
    fun setLeftDividerAlpha(dividerAlpha: Int) {
        this.delegate.setLeftDividerAlpha(dividerAlpha)
        invalidate()
    }

    /**
     * 设置 right 分隔线的透明度
     */
    fun setRightDividerAlpha(dividerAlpha: Int) {
        this.delegate.setRightDividerAlpha(dividerAlpha)
        invalidate()
    }

    /**
     * 需要隐藏的radius位置
     */
    fun setHideRadiusSide(hideRadiusSide: Int) {
        // Repaints right away, like the divider setters, because the hidden side changes what gets
        // drawn.
        this.delegate.setHideRadiusSide(hideRadiusSide)
        invalidate()
    }
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The helper may replace each incoming spec before the parent measures the text, for
        // example to apply a size limit.
        val newWidthMeasureSpec = this.delegate.onMeasureWidth(widthMeasureSpec)
        val newHeightMeasureSpec = this.delegate.onMeasureHeight(heightMeasureSpec)
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
        // The adjust calls compare the measured size with the spec, and may return a changed spec
        // when the measured result does not fit.
        val finalWidthMeasureSpec = this.delegate.adjustWidth(newWidthMeasureSpec, this.measuredWidth)
        val finalHeightMeasureSpec = this.delegate.adjustHeight(newHeightMeasureSpec, this.measuredHeight)
        // Measure again only if the delegate adjusted the specs
        if (newWidthMeasureSpec != finalWidthMeasureSpec || newHeightMeasureSpec != finalHeightMeasureSpec) {
            super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec)
        }
    }

    /**
     * Set round corner radius, shadow elevation and shadow alpha.
     */
    fun setRadiusAndShadow(radius: Int, shadowElevation: Int, shadowAlpha: Float) {
        // Unlike the divider and border setters, none of the radius or shadow setters in this
        // class call invalidate.
        this.delegate.setRadiusAndShadow(radius, shadowElevation, shadowAlpha)
    }

    /**
     * Set round corner radius and shadow with offset.
     */
    fun setRadiusAndShadow(radius: Int, shadowElevation: Int, offsetShadowEdge: Int, shadowAlpha: Float) {
        this.delegate.setRadiusAndShadow(radius, shadowElevation, offsetShadowEdge, shadowAlpha)
    }

    /**
     * Set round corner radius, hidden radius side and shadow with offset.
     */
    fun setRadiusAndShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, offsetShadowEdge: Int, shadowAlpha: Float) {
        this.delegate.setRadiusAndShadow(radius, hideRadiusSide, shadowElevation, offsetShadowEdge, shadowAlpha)
    }

    /**
     * 设置 corner 的大小
     *
     * @param radius   要设置的 corner 大小
     */
    fun setRadius(radius: Int, sideFlag: Int) {
        this.delegate.setRadius(radius, sideFlag)
    }

    /**
     * 设置 corner 的大小
     * @param radius 要设置的 corner 大小
     */
    fun setRadius(radius: Int) {
        this.delegate.setRadius(radius)
    }

    fun setOutlineInset(leftInset: Int, topInset: Int, rightInset: Int, bottomInset: Int) {
        this.delegate.setOutlineInset(leftInset, topInset, rightInset, bottomInset)
    }

    /**
     * @param color The color for border.
     */
    fun setBorderColor(@ColorInt color: Int) {
        this.delegate.setBorderColor(color)
        invalidate()
    }

    fun setBorderWidth(borderWidth: Int) {
        this.delegate.setBorderWidth(borderWidth)
        invalidate()
    }

    fun setShowBorderOnlyBeforeL(showBorderOnlyBeforeL: Boolean) {
        this.delegate.setShowBorderOnlyBeforeL(showBorderOnlyBeforeL)
        invalidate()
    }

    fun setUseThemeGeneralShadowElevation() {
        this.delegate.setUseThemeGeneralShadowElevation()
    }

    fun setOutlineExcludePadding(outlineExcludePadding: Boolean) {
        this.delegate.setOutlineExcludePadding(outlineExcludePadding)
    }

    fun setShadowElevation(shadowElevation: Int) {
        this.delegate.setShadowElevation(shadowElevation)
    }

    fun setShadowAlpha(shadowAlpha: Float) {
        this.delegate.setShadowAlpha(shadowAlpha)
    }

    /**
     * The Kotlin name differs from the helper's setShadowColor, but the value is forwarded
     * unchanged.
     */
    fun set_shadowColor(shadowColor: Int) {
        this.delegate.setShadowColor(shadowColor)
    }

    fun setOuterNormalColor(color: Int) {
        this.delegate.setOuterNormalColor(color)
    }
    override fun dispatchDraw(canvas: Canvas) {
        // The parent draws first, then the helper draws over that content, and the border is drawn
        // last so it sits on top.
        super.dispatchDraw(canvas)
        this.delegate.draw(canvas, width, height)
        this.delegate.drawBorder(canvas)
    }
}
