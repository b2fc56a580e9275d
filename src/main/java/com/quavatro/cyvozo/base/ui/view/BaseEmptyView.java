/*
 * Builds its only child, a TextView, in code, so the view needs no layout file; both setTitle
 * overloads write to that one TextView.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Placeholder shown where a list has nothing to show: a centred line of text (the title).
 */
public class BaseEmptyView extends LinearLayout {

    private final TextView titleView;

    public BaseEmptyView(Context context) {
        this(context, null);
    }

    public BaseEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical and centred, so the wrap-content title sits in the middle of whatever space the
        // view is given.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        // Also centres the text inside the TextView, so each line of a wrapped title is centred.
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
