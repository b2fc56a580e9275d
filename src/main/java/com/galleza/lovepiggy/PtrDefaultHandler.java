package com.galleza.lovepiggy;

import android.content.Context;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Refresh handler made for one pull-to-refresh view: a pull starts only while the content is at its
 * top (see PullRefreshHandler); subclasses say what a refresh does in onRefreshBegin.
 */
public abstract class PtrDefaultHandler extends DefaultRefreshHandler {

    protected final Context context;

    /** The view whose refreshes this handler serves. */
    protected final PtrFrameLayout frame;

    public PtrDefaultHandler(Context context, PtrFrameLayout frame) {
        this.context = context;
        this.frame = frame;
    }
}
