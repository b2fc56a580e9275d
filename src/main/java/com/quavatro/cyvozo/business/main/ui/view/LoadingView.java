/*
 * Adds a centred ProgressBar as its only child and starts GONE, so it takes no space until
 * showLoading. showLoading and hideLoading only switch visibility and keep the same bar.
 */
package com.quavatro.cyvozo.business.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner shown while a dialog's content loads.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        // Passing null attrs routes through the two-argument constructor, so both paths build the
        // bar.
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }
}
