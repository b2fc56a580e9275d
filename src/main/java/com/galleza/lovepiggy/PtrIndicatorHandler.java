/*
 * Abstract refresh handler that keeps a view and a callback. Whether a pull down may start is
 * decided only by PullChecks.canPullDown.
 */
package com.galleza.lovepiggy;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class PtrIndicatorHandler implements RefreshHandler {

    private static final String TAG = RefreshPolicy.class.getSimpleName();
    private View view;
    private Callback callback;

    public PtrIndicatorHandler(View view, Callback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public boolean canRefresh(PtrFrameLayout parent, View child, View header) {
        return PullChecks.canPullDown(parent, child, header);
    }

    /**
     * Declares no methods.
     */
    public interface Callback {

    }
}
