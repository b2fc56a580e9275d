package com.galleza.lovepiggy;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Called by a PtrFrameLayout to ask whether a pull may start and when refresh begins.
 */
public interface RefreshHandler {
    void onRefreshBegin(PtrFrameLayout frame);

    //判断头部
    // By default a pull may start only when the content is scrolled to its top.
    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
