/*
 * Builds a title bar with back, close, info-image and text-action controls, and passes their taps
 * to one registered callback. Each tap first goes through RepeatClickGuard, and both the info
 * image and the text action report onMore. The display mode picks a white style that shows the
 * title or a transparent style that hides it, and the white style is applied once during
 * construction. The visibility setters and setRightAction then show or hide single controls, so
 * whichever is called last decides what is on screen.
 */
package com.quavatro.cyvozo.business.audio.campaign

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galleza.lovepiggy.RepeatClickGuard
import com.galleza.lovepiggy.RightButtonModel
import com.quavatro.cyvozo.R

class ActionTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * This block is declared before actionCallback, so it runs before that property's null
     * initializer. Setting the callback only works after construction, through setActionCallback.
     */
    init {
        initViews(context)
    }

    private var actionCallback: ActionCallback? = null

    private fun initViews(context: Context) {
        inflate(context, R.layout.view_campaign_action_title_bar, this)
        findViewById<ImageView>(R.id.action_back).setOnClickListener { view ->
            if (RepeatClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            // Taps that arrive before a callback is set do nothing, because of the safe call.
            actionCallback?.onBack()
        }
        findViewById<ImageView>(R.id.action_close).setOnClickListener { view ->
            if (RepeatClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            actionCallback?.onClose()
        }
        findViewById<ImageView>(R.id.action_more).setOnClickListener { view ->
            if (RepeatClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            actionCallback?.onMore()
        }
        // The text action reports onMore, the same event as the info image, so the callback cannot
        // tell which control was tapped.
        findViewById<TextView>(R.id.text_action).setOnClickListener { view ->
            if (RepeatClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            actionCallback?.onMore()
        }
        // With no argument the mode is 0, so every new bar starts in the white style with its
        // title visible.
        setDisplayMode()
    }

    fun setActionCallback(callback: ActionCallback) {
        actionCallback = callback
    }

    interface ActionCallback {
        fun onClose()
        fun onMore()
        fun onBack()
    }

    /**
     * Only 0 selects the white style. Any other value, such as 1 or -1, selects the transparent
     * one.
     */
    fun setDisplayMode(mode: Int = 0) {
        if (mode == 0) {
            applyWhiteStyle()
        } else {
            applyTransparentStyle()
        }
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.title).text = title
    }

    /**
     * A later setDisplayMode call resets the title's visibility: the white style shows it and the
     * transparent style hides it.
     */
    fun setTitleEnable(enable: Boolean) {
        findViewById<TextView>(R.id.title).visibility = if (enable) VISIBLE else GONE

    }

    fun setBackEnable(enable: Boolean) {
        findViewById<ImageView>(R.id.action_back).visibility = if (enable) VISIBLE else GONE
    }

    fun setCloseEnable(enable: Boolean) {
        findViewById<ImageView>(R.id.action_close).visibility = if (enable) VISIBLE else GONE
    }

    /**
     * A null model leaves both right-side controls unchanged. Type 0 shows the text with
     * buttonText, type 1 shows only the info image, and any other type hides both.
     */
    fun setRightAction(params: RightButtonModel?) {
        params?.let {
            when (it.data.buttonImageType) {
                0 -> {
                    findViewById<TextView>(R.id.text_action).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.action_more).visibility = View.GONE
                    findViewById<TextView>(R.id.text_action).text = it.data.buttonText
                }

                1 -> {
                    findViewById<TextView>(R.id.text_action).visibility = View.GONE
                    findViewById<ImageView>(R.id.action_more).visibility = View.VISIBLE
                }

                else -> {
                    findViewById<TextView>(R.id.text_action).visibility = View.GONE
                    findViewById<ImageView>(R.id.action_more).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Enabling shows the text and the image together, which overrides the single-control choice
     * made by setRightAction.
     */
    fun setRightEnable(enable: Boolean) {
        if (enable) {
            findViewById<TextView>(R.id.text_action).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.action_more).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.text_action).visibility = View.GONE
            findViewById<ImageView>(R.id.action_more).visibility = View.GONE
        }
    }

    private fun applyTransparentStyle() {
        setBackgroundColor(Color.TRANSPARENT)
        findViewById<TextView>(R.id.title).visibility = View.GONE
        findViewById<ImageView>(R.id.action_back).setImageResource(R.drawable.ic_action_back_dark)
        findViewById<ImageView>(R.id.action_more).setImageResource(R.drawable.ic_web_action_info)
        findViewById<ImageView>(R.id.action_close).setImageResource(R.drawable.ic_action_close_dark)
        // The transparent style gives the text action a drawable background. The white style below
        // clears it back to transparent.
        findViewById<TextView>(R.id.text_action).setBackgroundResource(R.drawable.web_panel_text_action_bg)
        findViewById<TextView>(R.id.text_action).setTextColor(ContextCompat.getColor(context, R.color.color_FF333333))
    }

    private fun applyWhiteStyle() {
        setBackgroundColor(Color.WHITE)
        findViewById<ImageView>(R.id.action_back).setImageResource(R.drawable.ic_action_back_dark)
        findViewById<ImageView>(R.id.action_close).setImageResource(R.drawable.ic_action_close_dark)
        findViewById<TextView>(R.id.title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.action_more).setImageResource(R.drawable.ic_web_action_info)
        findViewById<TextView>(R.id.text_action).setBackgroundColor(Color.TRANSPARENT)
        findViewById<TextView>(R.id.text_action).setTextColor(0xFF333333.toInt())
    }

}
