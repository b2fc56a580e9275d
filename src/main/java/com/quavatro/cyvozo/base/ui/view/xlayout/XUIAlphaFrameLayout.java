/*
 * Each pressed or enabled change is applied by FrameLayout first and then passed, with this view,
 * to a single AlphaStateHandler. The two public setters only configure that same handler.
 * getAlphaStateHandler builds the handler lazily, so every call shares one instance.
 */
package com.quavatro.cyvozo.base.ui.view.xlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galleza.lovepiggy.AlphaStateHandler;
import com.galleza.lovepiggy.DefaultAlphaStateHandler;

/**
 * FrameLayout 按下或禁用时交由 AlphaStateHandler 处理透明度变化
 */
public class XUIAlphaFrameLayout extends FrameLayout {
    /**
     * Null until first needed, and only ever read through getAlphaStateHandler.
     */
    private AlphaStateHandler alphaStateHandler;

    public XUIAlphaFrameLayout(Context context) {
        super(context);
    }

    public XUIAlphaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XUIAlphaFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a DefaultAlphaStateHandler for this view on the first call and returns that same
     * instance afterwards.
     */
    private AlphaStateHandler getAlphaStateHandler() {
        if (alphaStateHandler == null) {
            alphaStateHandler = new DefaultAlphaStateHandler(this);
        }
        return alphaStateHandler;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The super call runs first, so the view's own pressed state is already updated when the
        // handler reacts.
        getAlphaStateHandler().handlePressed(this, pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaStateHandler().handleEnabled(this, enabled);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        // This only forwards the flag; what changes on screen is decided by the handler.
        getAlphaStateHandler().setChangeAlphaWhenPress(changeAlphaWhenPress);
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        getAlphaStateHandler().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
    }
}
