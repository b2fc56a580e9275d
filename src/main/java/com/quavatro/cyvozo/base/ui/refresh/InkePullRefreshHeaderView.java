/*
 * A pull-to-refresh header whose single image plays the pull_refresh frame animation from the
 * moment a pull is prepared and switches to a still image once the refresh completes. Only the
 * prepare and complete callbacks change the image. Reset and refresh-begin do nothing, so the
 * animation keeps running through the refresh.
 */
package com.quavatro.cyvozo.base.ui.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.galleza.lovepiggy.PullRefreshUiHandler;
import com.galleza.lovepiggy.PullRefreshIndicator;
import com.quavatro.cyvozo.base.ui.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewRelative;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class InkePullRefreshHeaderView extends CustomBaseViewRelative implements PullRefreshUiHandler {

    // 刷新开始与完成的图
    private ImageView mHeaderImage;

    // 下拉刷新时播放的帧动画
    private AnimationDrawable mAnimationDrawable;

    public InkePullRefreshHeaderView(Context context) {
        super(context);
    }

    public InkePullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.inke_refresh_header_view;
    }

    @Override
    public void initViews() {
        // header_image comes from the layout named by getLayoutId, so this must run before any
        // refresh callback touches mHeaderImage.
        mHeaderImage = (ImageView) findViewById(R.id.header_image);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mHeaderImage.setImageResource(R.drawable.pull_refresh);
        Drawable drawable = mHeaderImage.getDrawable();
        mAnimationDrawable = (AnimationDrawable) drawable;
        // AnimationDrawable.start has no effect while the animation is running, so a running
        // animation is stopped first to let start play it again.
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        mHeaderImage.setImageDrawable(mAnimationDrawable);
        mAnimationDrawable.start();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        // The still frame replaces the animation on screen, while mAnimationDrawable keeps the
        // stopped animation until the next prepare.
        mHeaderImage.setImageResource(R.drawable.beta_inke_loading_1);

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PullRefreshIndicator ptrIndicator) {
        Log.d("InkeRefreshHeaderView", "isUnderTouch：" + isUnderTouch);
    }
}
