/*
 * Provides a clickable FrameLayout base that always holds a ViewParam: both constructors call init
 * to create a default one, and setViewParam can swap it later for subclasses to read.
 */
package com.cyvozo.gift.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galleza.lovepiggy.setPlaybackState;

public class CyvoZoBaseView extends FrameLayout {

    protected ViewParam viewParam;
    protected String emptyText = "";
    protected boolean enabled = false;

    private setPlaybackState cancelAll = new setPlaybackState() {

    };

    @SuppressLint("NewApi")
    public CyvoZoBaseView(Context context) {
        super(context);

        init();
    }

    public CyvoZoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Runs from each constructor. The null check keeps a ViewParam that is already present and
     * otherwise creates a default one.
     */
    private void init() {
        if (viewParam == null) {
            viewParam = new ViewParam();
        }

        setClickable(true);
    }

    public void setViewParam(ViewParam viewParam) {
        // Only a different instance replaces the current one, and a null argument is stored as
        // given.
        if (this.viewParam != viewParam) {
            this.viewParam = viewParam;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
