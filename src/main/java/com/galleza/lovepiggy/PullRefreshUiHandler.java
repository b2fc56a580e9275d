package com.galleza.lovepiggy;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * A pull-to-refresh header's view of the refresh: told when the pull resets, when a pull starts,
 * when the refresh begins and completes, and of every header move.
 */
public interface PullRefreshUiHandler {

    /** The header went back to its idle state. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull started from the idle state. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The refresh began. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** The refresh completed. */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /** The header moved; status is one of PtrFrameLayout's PTR_STATUS_ values. */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PullRefreshIndicator ptrIndicator);
}
