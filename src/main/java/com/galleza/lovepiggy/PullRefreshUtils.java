package com.galleza.lovepiggy;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh checks of the refresh handlers.
 */
public class PullRefreshUtils {

    /**
     * The frame may start a pull-down refresh when its content is already at the top (it cannot
     * scroll further up). A missing content view allows the pull.
     */
    public static boolean canPullDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
