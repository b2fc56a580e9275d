/*
 * Draws a list row with an optional left icon, title, subtitle, right hint text, right arrow icon,
 * remote right image and bottom divider. The constructor reads the ListTitleAttr XML attributes
 * into private fields. setupViews then inflates the row layout and applies those fields once;
 * nothing reads them afterwards. Two public setters change the right hint and the right image
 * after inflation.
 */
package com.quavatro.cyvozo.business.user.account.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.galleza.lovepiggy.DpConverter
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class ListTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Filled from XML. When attrs is null they keep these zero, null and false values, so the row
     * gets no background, no right icon and no texts.
     */
    private var leftIconRes = 0
    private var rightIconRes = 0
    private var backgroundRes = 0
    private var titleColor = 0
    private var subTitleColor = 0
    private var titleSize = 0
    private var subTitleSize = 0
    private var titleLeftMargin = 0
    private var titleStyle = 0
    private var titleText: String? = null
    private var subTitleText: String? = null
    private var rightHintText: String? = null
    private var showRightIcon = false
    private var showBottomLine = false
    private var showBackground = false


    init {
        //获取自定义属性
        if (attrs != null) {
            // Each numeric index is a position in the ListTitleAttr array, so every read depends
            // on that array's attribute order.
            val a = resources.obtainAttributes(attrs, R.styleable.ListTitleAttr)
            if (a != null) {
                leftIconRes =
                    a.getResourceId(4, 0)
                // Missing attributes fall back to an arrow icon, a selector background, a visible
                // right icon and background, and a hidden bottom line.
                rightIconRes = a.getResourceId(
                    6,
                    R.drawable.icon_mine_arrow
                )
                backgroundRes = a.getResourceId(
                    0,
                    R.drawable.bg_listselector
                )
                titleColor = a.getColor(
                    11,
                    ContextCompat.getColor(context, R.color.black_33)
                )
                subTitleColor = a.getColor(
                    8,
                    ContextCompat.getColor(context, R.color.inke_color_14)
                )
                titleSize =
                    a.getDimensionPixelSize(13, DpConverter.dpToPx(16))
                subTitleSize = a.getDimensionPixelSize(
                    9, DpConverter.dpToPx(12)
                )
                titleLeftMargin = a.getDimensionPixelSize(
                    12, DpConverter.dpToPx(8)
                )
                // Read as a Typeface style constant such as NORMAL, later applied on top of the
                // title's current typeface.
                titleStyle =
                    a.getInt(14, Typeface.NORMAL)
                titleText = a.getString(10)
                subTitleText = a.getString(7)
                rightHintText = a.getString(5)
                showRightIcon =
                    a.getBoolean(3, true)
                showBottomLine =
                    a.getBoolean(2, false)
                showBackground =
                    a.getBoolean(1, true)
                a.recycle()
            }
        }
        // Must follow the attribute reads, because setupViews builds the views from these fields.
        setupViews(context)
    }

    private fun setupViews(context: Context) {
        inflate(context, R.layout.layout_list_title, this)

        if (showBackground) {
            setBackgroundResource(backgroundRes)
        }

        val titleView = findViewById<TextView>(R.id.txtTitleView)
        titleView?.run {
            // A missing or empty title hides the view, so its color, size, style and margin are
            // applied only when there is text.
            if (titleText.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = titleText
                setTextColor(titleColor)
                setTypeface(typeface, titleStyle)
                // Sizes were read as pixel dimensions, so they are set in px units to avoid
                // scaling them a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat())

                (layoutParams as LayoutParams?)?.run {
                    leftMargin = titleLeftMargin
                }
            }
        }

        val subTitleView = findViewById<TextView>(R.id.txtSubTitleView)
        subTitleView?.run {
            if (subTitleText.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = subTitleText
                setTextColor(subTitleColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize.toFloat())
            }
        }

        // A right hint replaces the arrow. showRightIcon is cleared here before the right icon's
        // visibility is set below, so this block must stay above that step.
        if (!rightHintText.isNullOrEmpty()) {
            showRightIcon = false;
            findViewById<TextView>(R.id.rightHintTextView)?.text = rightHintText
            findViewById<TextView>(R.id.rightHintTextView)?.visibility = View.VISIBLE
        }

        // A zero resource clears the left icon and hides its view.
        findViewById<ImageView>(R.id.leftIconView)?.setImageResource(leftIconRes)
        findViewById<ImageView>(R.id.leftIconView)?.visibility =
            if (leftIconRes == 0) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.rightIconView)?.setImageResource(rightIconRes)
        findViewById<ImageView>(R.id.rightIconView)?.visibility =
            if (showRightIcon) View.VISIBLE else View.GONE
        findViewById<View>(R.id.bottomLineView)?.visibility =
            if (showBottomLine) View.VISIBLE else View.GONE
    }

    fun setRightHintText(text: String?) {
        // Null or empty text is ignored and leaves any current hint. Otherwise it shows the hint
        // without changing the right icon's visibility.
        if (text.isNullOrEmpty()) return
        findViewById<TextView>(R.id.rightHintTextView)?.text = text
        findViewById<TextView>(R.id.rightHintTextView)?.visibility = View.VISIBLE
    }

    fun setRightImageUrl(imageUrl: String?) {
        // Null or empty URLs are ignored, leaving the image view hidden or showing its previous
        // image.
        if (imageUrl.isNullOrEmpty()) return
        findViewById<SafetySimpleDraweeView>(R.id.rightImageView)?.visibility = View.VISIBLE
        findViewById<SafetySimpleDraweeView>(R.id.rightImageView)?.setImageURI(imageUrl)
    }

}
