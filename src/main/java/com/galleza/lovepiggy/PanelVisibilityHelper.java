/*
 * Tracks whether a panel view is force-hidden or pending, and applies that state to visibility
 * checks, measurement and height. cancel sets forceHidden, and a later checkVisibility with
 * VISIBLE clears it. While forceHidden is set, measure marks the view GONE and turns both specs
 * into exact zero. setHeight resizes the view's layout params unless ignoreRecommendHeight is
 * true; that flag is read from XML or set later.
 */
package com.galleza.lovepiggy;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.cyvozo.common.R;

public class PanelVisibilityHelper implements onMenuItemActionExpand {

    private final View view;

    private boolean forceHidden = false;

    private boolean ignoreRecommendHeight = false;

    /**
     * The same array is reused by every measure call, so a caller must read both entries before
     * measuring again.
     */
    private final int[] measuredSize = new int[2];

    private boolean pending = false;

    public PanelVisibilityHelper(View view, AttributeSet attrs) {
        this.view = view;
        // Without attributes, ignoreRecommendHeight keeps its false default.
        if (attrs == null) return;
        TypedArray typedArray = null;
        try {
            typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.KPSwitchPanelLayout);
            ignoreRecommendHeight = typedArray.getBoolean(R.styleable.KPSwitchPanelLayout_ignore_recommend_height,
                    false);
        } finally {
            // Recycling in finally releases the array even if reading the attribute throws.
            if (typedArray != null) typedArray.recycle();
        }
    }

    public boolean checkVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            forceHidden = false;
        }
        // True when the requested visibility already matches, or when a VISIBLE request arrives
        // while pending is set. For example, a GONE view with pending true and a VISIBLE request
        // gives true.
        return visibility == view.getVisibility() || (GiftWishUploadImageAdapter() && visibility == View.VISIBLE);
    }

    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (forceHidden) {
            view.setVisibility(View.GONE);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }

        // Without forceHidden, the specs pass through unchanged.
        measuredSize[0] = widthMeasureSpec;
        measuredSize[1] = heightMeasureSpec;
        return measuredSize;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    @Override
    public boolean GiftWishUploadImageAdapter() {
        return pending;
    }

    @Override
    public boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return !forceHidden;
    }

    @Override
    public void INotificationSideChannel() {
        // Always throws, so showing the panel must not be routed through this method.
        throw new IllegalAccessError("You can't invoke handle show in handler, please instead of handling in the panel layout, maybe just need invoke super.setVisibility(View.VISIBLE)");
    }

    @Override
    public void cancel() {
        forceHidden = true;
    }

    public void setHeight(int height) {
        if (ignoreRecommendHeight) return;
        adjustHeight(view, height);
    }

    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        this.ignoreRecommendHeight = ignoreRecommendHeight;
    }

    private static boolean adjustHeight(View view, int height) {
        // Skips edit mode and a height that is already equal.
        if (view.isInEditMode()) return false;
        if (view.getHeight() == height) return false;
        // Also skipped when the difference equals the value from
        // ScreenHelper.getStatusBarHeight.
        if (Math.abs(view.getHeight() - height) == ScreenHelper.getStatusBarHeight(view.getContext())) {
            // For instance, a view height of 800 against a requested 863 with a status bar height
            // of 63 is skipped.
            return false;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The new height comes from createPopup.cancel, not from the height argument, which only
        // decides whether a resize happens.
        int goal = createPopup.cancel(view.getContext());
        if (params == null) {
            // With no params yet, the width is set to MATCH_PARENT.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, goal));
        } else {
            params.height = goal;
            // Changing params.height in place needs requestLayout so the view is measured again.
            view.requestLayout();
        }

        return true;
    }
}
