package com.galleza.lovepiggy;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh handler that lets a pull start only when the content is scrolled to its top;
 * subclasses say what a refresh does.
 */
public abstract class DefaultRefreshHandler implements RefreshHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
