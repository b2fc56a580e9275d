/*
 * Base for bottom sheets: the constructor sets the subclass's layout, lets it bind views, and then
 * applies 300 ms accelerate-decelerate enter and exit animations and makes the sheet cancelable.
 */
package com.quavatro.cyvozo.business.room.ui.dialog;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.quavatro.cyvozo.R;
import com.rey.material.app.BottomSheetDialog;

public abstract class InkeBaseBottomSheetDialog extends BottomSheetDialog {

    public InkeBaseBottomSheetDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        // These hooks run inside the superclass constructor, before a subclass's own field
        // initializers and constructor body, so initViews must not depend on fields the subclass
        // sets there.
        setContentView(getLayoutResId());
        initViews();
        setupDialog();
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    public void setupDialog() {
        inDuration(300);
        outDuration(300);
        inInterpolator(new AccelerateDecelerateInterpolator());
        outInterpolator(new AccelerateDecelerateInterpolator());
        cancelable(true);
    }
}
