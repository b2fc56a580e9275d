/*
 * A 60dp refresh header that draws the pull_refresh frame animation in one image and drives it by
 * hand. While the header is dragged, the drag percent chooses which frame is shown. When a refresh
 * starts, the animation plays from the first frame, and it stops when the refresh finishes or the
 * view is detached. The drawable is loaded once in the constructor and shared by these callbacks;
 * the remaining callbacks are empty.
 */
package com.quavatro.cyvozo.base.ui.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galleza.lovepiggy.animateToTab;
import com.galleza.lovepiggy.createTabLayout;
import com.galleza.lovepiggy.getStart;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.setAbsolute;
import com.quavatro.cyvozo.base.ui.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class SmartRefreshHeaderView extends LinearLayout implements setAbsolute {

    private ImageView mImageView;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Cached once so that each drag update can map a percent to a frame without querying the
     * drawable.
     */
    private int mFrameCount;            //帧图个数


    public SmartRefreshHeaderView(Context context) {
        this(context, null);

    }
    public SmartRefreshHeaderView(Context context, @Nullable AttributeSet attrs ) {
        super(context,attrs);
        setGravity(Gravity.CENTER);
        // The header is a full-width 60dp row with a centred 48dp image.
        ViewGroup.LayoutParams mLP = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUnits.dpToPx(context, 60));
        setLayoutParams(mLP);
        mAnimationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.pull_refresh);
        mFrameCount = mAnimationDrawable.getNumberOfFrames();
        mImageView = new ImageView(context);

        mImageView.setImageDrawable(mAnimationDrawable);
        addView(mImageView, new LinearLayout.LayoutParams(
                DisplayUnits.dpToPx(context, 48),
                DisplayUnits.dpToPx(context, 48)));
    }

    @Override
    @NonNull
    public animateToTab cancelAll() {
        return animateToTab.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View cancel() {
        return this;
    }
    //高度发生改变
    @Override
    public void INotificationSideChannel(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // The drag percent picks a frame and wraps past 100%: with 10 frames, 0.35 gives frame 3,
        // 1.0 gives frame 0 and 1.25 gives frame 2.
        int index = (int) (percent*mFrameCount) % mFrameCount;
        mAnimationDrawable.selectDrawable(index);
    }

    //开始动画，刷新
    @Override
    public void cancelAll(@NonNull getStart refreshLayout, int height, int maxDragHeight) {
        // Shows the first frame at once, then plays the animation from there.
        mAnimationDrawable.selectDrawable(0);
        mAnimationDrawable.start();
    }

    //结束动画
    @Override
    public int GiftWishUploadImageAdapter(@NonNull getStart refreshLayout, boolean success) {
        // Stopping leaves whichever frame was showing; the next drag update selects a new one.
        mAnimationDrawable.stop();
        return 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the animation from running on after the header leaves the window.
        mAnimationDrawable.stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void cancel(@NonNull getStart refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void cancelAll(@NonNull createTabLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void GiftWishUploadImageAdapter(float percent, int offset, int height){}

    @Override
    public boolean GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return false;
    }

    //监听状态变化
    @Override
    public void INotificationSideChannel(@NonNull getStart refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
