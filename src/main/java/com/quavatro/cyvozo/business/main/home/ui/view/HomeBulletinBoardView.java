/*
 * Home-screen bulletin bar that passes broadcast items to a marquee and can slide a single
 * bulletin item in from the right, hold it, then slide it out to the left. setData and
 * onDataReceived feed the marquee, while cancel binds an item to the sliding view and restarts the
 * show sequence. Show and hide are chained: the end of the show animation posts hideRunnable after
 * 4000 ms. cancelAnimations removes both pending runnables and cancels any running animator, and
 * it also runs on detach. Two tap targets open the broadcast list screen or the rank list, and
 * each sends a tracking event.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galleza.lovepiggy.ActivityStarter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.business.main.home.ui.HomeBroadCastActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHeadlineMoreClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackListClick;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.List;

/**
 * 首页顶部播报视图。集成{@link BulletinMarqueeView}和
 * {@link BulletinItemView}两个组件。
 */
public class HomeBulletinBoardView extends LinearLayout implements View.OnClickListener {

    private BulletinItemView bulletinItem;
    // 实时消息展示
    private BulletinMarqueeView marqueeView;
    // 入场动画
    private ObjectAnimator showAnimator;
    // 退场动画
    private ObjectAnimator hideAnimator;
    private View radioContainer;


    /**
     * Kept as fields so that the same Runnable instance is posted and later handed to
     * removeCallbacks, which matches by instance.
     */
    private final Runnable showRunnable = this::showBulletin;

    private final Runnable hideRunnable = this::hideBulletin;


    public HomeBulletinBoardView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeBulletinBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below find them.
        inflate(context, R.layout.home_bulletin_board, this);
        radioContainer = findViewById(R.id.radio_container);

        bulletinItem = (BulletinItemView) findViewById(R.id.airborne_bulletin);
        marqueeView = (BulletinMarqueeView) findViewById(R.id.marquee);

        findViewById(R.id.icon_bullet_go_detail).setOnClickListener(this);
        findViewById(R.id.ivRankEntry).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two ids registered in initViews are handled; any other id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.icon_bullet_go_detail: {
                Intent intent = new Intent(getContext(), HomeBroadCastActivity.class);
                ActivityStarter.startActivity(getContext(), intent);

                //气泡上的箭头
                TrackHeadlineMoreClick clickTrack_icon = new TrackHeadlineMoreClick();
                Trackers.getInstance().sendTrackData(clickTrack_icon);

                break;
            }
            case R.id.ivRankEntry: {
                DMGT.openRankList(getContext());

                //榜单入口按钮
                TrackListClick clickTrack_list = new TrackListClick();
                Trackers.getInstance().sendTrackData(clickTrack_list);
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IKLog.d("HomeBulletinBoardView:onDetachedFromWindow");
        // Stops pending show and hide runnables and running animators so that none fire after the
        // view has left the window.
        cancelAnimations();
        super.onDetachedFromWindow();
    }


    public void setData(List<HomeBroadcastContentModel.HomeBroadcastItemData> datas) {
        // Null or empty lists are ignored, and only the first element reaches the marquee.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        marqueeView.show(datas.get(0));
    }

    public void onDataReceived(HomeBroadcastContentModel.HomeBroadcastItemData msg) {
        IKLog.d("HomeBulletinView", "receive one data");
        if (msg != null) {
            marqueeView.show(msg);
        }
    }

    /**
     * 根据消息的context取消该消息
     */
    public void cancel(HomeBroadcastContentModel.HomeBroadcastItemData context) {
        // Binds the given item to the sliding bulletin view and restarts the slide-in, so a new
        // item interrupts any show or hide already in progress; nothing happens if bulletinItem
        // was not found.
        if (null != bulletinItem) {
            bulletinItem.bind(context);
            //重新播放入场动画
            restartShow();
        }
    }

    /**
     * 取消所有展示动画的View
     */
    private void cancelAnimations() {
        // Order matters: cancelling a running showAnimator invokes its onAnimationEnd, which posts
        // hideRunnable, and cancelHide afterwards removes that callback again.
        cancelShow();
        cancelHide();
    }

    /**
     * 取消入场和退场动画后重新播放入场动画
     */
    private void restartShow() {
        cancelAnimations();
        // Posted so that showBulletin runs on a later main-loop pass; cancelAnimations runs first,
        // so only one show sequence is pending.
        post(showRunnable);
    }

    /**
     * 取消等待执行的入场动画
     */
    private void cancelShow() {
        removeCallbacks(showRunnable);
        if (null != this.showAnimator) {
            this.showAnimator.cancel();
        }
    }

    /**
     * 滑入效果
     */
    private void showBulletin() {
        // The start X equals the container width, so the item begins just off the right edge; a
        // 720 px container animates X from 720 to 0 over 480 ms.
        int offset = radioContainer.getWidth();
        showAnimator = ObjectAnimator.ofFloat(bulletinItem, "X", offset, 0);
        showAnimator.setDuration(480);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clicks are off during the slide and come back at the end; the end also schedules
                // hideRunnable 4000 ms later, which is how long the item stays fully in place.
                bulletinItem.setClickable(false);
                bulletinItem.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                bulletinItem.setClickable(true);
                postDelayed(hideRunnable, 4000);
            }

        });
        showAnimator.start();
    }

    /**
     * 取消等待执行的退场动画
     */
    private void cancelHide() {
        removeCallbacks(hideRunnable);
        if (null != hideAnimator) {
            hideAnimator.cancel();
        }
    }

    /**
     * 滑出效果
     */
    private void hideBulletin() {
        // A negative width moves the item past the left edge; a 720 px container animates X from 0
        // to -720.
        int offset = -radioContainer.getWidth();
        hideAnimator = ObjectAnimator.ofFloat(bulletinItem, "X", 0, offset);

        hideAnimator.setDuration(480);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bulletinItem.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the exit the item is GONE and stays unclickable until the next
                // showBulletin makes it VISIBLE again.
                bulletinItem.setVisibility(GONE);
            }

        });
        hideAnimator.start();
    }


}
