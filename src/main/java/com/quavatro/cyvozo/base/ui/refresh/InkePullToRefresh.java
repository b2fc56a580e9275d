/*
 * A pull-to-refresh frame that installs its own animated header and tunes how the pull behaves.
 * Pulling can be turned off through setPullRefreshEnable, which changes how dispatchTouchEvent
 * routes touches.
 */
package com.quavatro.cyvozo.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class InkePullToRefresh extends PtrFrameLayout {
    private boolean mEnabled = true;

    public InkePullToRefresh(Context context) {
        super(context);
        initView();
    }

    public InkePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InkePullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // header
        final InkePullRefreshHeaderView header = new InkePullRefreshHeaderView(getContext());
        setHeaderView(header);
        // 每个headerViewj都要实现PullRefreshUiHandler
        cancel(header);
        // A resistance of 2 halves how far the content moves for each finger movement. A ratio of
        // 1.0 means the pull must reach the full header height to refresh. The durations are in
        // milliseconds.
        setResistance(2f);
        setRatioOfHeaderHeightToRefresh(1.0f);
        setDurationToClose(100);
        setDurationToCloseHeader(600);
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(true);
    }

    public void autoRefresh()
    {
        GiftWishUploadImageAdapter();
    }

    public void stopRefresh()
    {
        INotificationSideChannel$Stub$Proxy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // While disabled, every event except UP and CANCEL goes to cancelAll instead of the normal
        // dispatch, so a gesture already under way can still finish.
        if(mEnabled == false && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
        {
            return cancelAll(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setPullRefreshEnable(boolean enable)
    {
        mEnabled = enable;
    }
}
