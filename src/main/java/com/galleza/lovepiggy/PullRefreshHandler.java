package com.galleza.lovepiggy;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh handler for an InkePullToRefresh: a pull may start while the content is at its
 * top, and a started refresh is handed to onRefresh.
 */
public interface PullRefreshHandler extends RefreshHandler {

    /** Called when the pull has started a refresh. */
    default void onRefresh(PtrFrameLayout frame) {
    }

    @Override
    default void onRefreshBegin(PtrFrameLayout frame) {
        onRefresh(frame);
    }

    @Override
    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
