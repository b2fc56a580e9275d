package com.quavatro.cyvozo.common.widget.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The panel shown in place of the soft keyboard. Unless told to ignore it, the panel takes the
 * height of the keyboard last seen, so switching between keyboard and panel keeps the page still.
 */
public class KPSwitchPanelLinearLayout extends LinearLayout {

    private boolean ignoreRecommendHeight;
    private int keyboardHeight;

    public KPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchPanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** True keeps the panel's own height whatever the keyboard's. */
    public void setIgnoreRecommendHeight(boolean ignore) {
        this.ignoreRecommendHeight = ignore;
    }

    /** The height of the soft keyboard, as measured when it was last open. */
    public void setKeyboardHeight(int height) {
        if (this.keyboardHeight != height) {
            this.keyboardHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!ignoreRecommendHeight && keyboardHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(keyboardHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }
}
