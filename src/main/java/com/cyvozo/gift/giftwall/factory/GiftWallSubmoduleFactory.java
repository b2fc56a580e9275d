/*
 * Builds each part of the gift wall view, keeps a reference to it, and gives it a freshly
 * generated view id so other code can find it by id. The getters return the stored instances, or
 * null before the matching create call, while the id getters return -1 instead.
 * createBackPackersView reads five sibling fields, so those parts must be created before it.
 */
package com.cyvozo.gift.giftwall.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;

import com.galleza.lovepiggy.ViewHelper;
import com.cyvozo.gift.giftwall.bottom.BottomView;
import com.cyvozo.gift.giftwall.bottom.ChatBottomView;
import com.cyvozo.gift.giftwall.bottom.ContinueSendView;
import com.cyvozo.gift.giftwall.bottom.SelectNumView;
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainer;
import com.cyvozo.gift.giftwall.slider.packers.PackersWallSliderContainer;
import com.cyvozo.gift.giftwall.slider.score.ScoreWallSliderContainer;
import com.cyvozo.gift.giftwall.top.GiftBackPackersView;
import com.cyvozo.gift.giftwall.top.TopView;

/**
 * 礼物墙子模块工厂
 */
public class GiftWallSubmoduleFactory {

    /**
     * Every view built here is constructed with this one context.
     */
    private final Context context;

    private TopView topView;
    private GiftWallSliderContainer giftContainer;
    private PackersWallSliderContainer packersContainer;
    private ScoreWallSliderContainer scoreContainer;
    private BottomView bottomView;           // 普通视图
    private SelectNumView selectNumView;     // 选择数量视图
    private ContinueSendView continueSendView;
    private GiftBackPackersView backPackersView;

    public GiftWallSubmoduleFactory(Context context) {
        this.context = context;
    }

    public ViewGroup createTopView(String enter, @ColorRes int friendGiftTextColor) {
        // Calling a create method again replaces the stored instance with a new view and a new id,
        // and the old view is no longer reachable from this factory.
        this.topView = new TopView(context, enter, friendGiftTextColor);
        topView.setId(ViewHelper.generateViewId());
        return topView;
    }

    public ViewGroup createGiftContainer(GiftWallSliderContainer.Builder builder) {
        this.giftContainer = builder.build();
        giftContainer.setId(ViewHelper.generateViewId());
        return giftContainer;
    }

    public ViewGroup createPackersContainer(PackersWallSliderContainer.Builder builder) {
        this.packersContainer = builder.build();
        packersContainer.setId(ViewHelper.generateViewId());
        // Hides the container's slider view, not the container itself; the score container does
        // the same.
        packersContainer.getView().setVisibility(View.GONE);
        return packersContainer;
    }

    public ViewGroup createScoreContainer(ScoreWallSliderContainer.Builder builder) {
        this.scoreContainer = builder.build();
        scoreContainer.setId(ViewHelper.generateViewId());
        // The container is returned in its default state while its inner layout starts hidden.
        scoreContainer.getContainerLayout().setVisibility(View.GONE);
        return scoreContainer;
    }

    public ViewGroup createBackPackersView() {
        // The current field values are passed in. Any sibling not yet created arrives as null, and
        // a later create call for it does not update the reference this view already holds.
        this.backPackersView = new GiftBackPackersView(context, giftContainer, bottomView, packersContainer, scoreContainer, continueSendView);
        backPackersView.setId(ViewHelper.generateViewId());
        return backPackersView;
    }

    public int getGiftContainerId() {
        // -1 means the gift container has not been created yet, so callers that need a real id
        // must check for it.
        return giftContainer == null ? -1 : giftContainer.getId();
    }

    public ViewGroup createBottomView(String enter, @ColorRes int friendGiftTextColor) {
        // Only the exact enter value "gift_wall_chat" selects the chat variant. Any other value,
        // including null, gets the plain bottom view.
        if (TextUtils.equals("gift_wall_chat", enter)) {
            this.bottomView = new ChatBottomView(context, enter, friendGiftTextColor);
        } else {
            this.bottomView = new BottomView(context, enter, friendGiftTextColor);
        }
        bottomView.setId(ViewHelper.generateViewId());
        return bottomView;
    }

    public ViewGroup createSelectNumView() {
        this.selectNumView = new SelectNumView(context);
        selectNumView.setId(ViewHelper.generateViewId());
        return selectNumView;
    }

    public int getBottomViewId() {
        // Like the gift container id, this returns -1 until createBottomView has run.
        return bottomView == null ? -1 : bottomView.getId();
    }

    public ViewGroup createContinueSendView() {
        this.continueSendView = new ContinueSendView(context);
        continueSendView.setId(ViewHelper.generateViewId());
        return continueSendView;
    }

    public ViewGroup getTopView() {
        return topView;
    }

    public ViewGroup getGiftContainer() {
        return giftContainer;
    }

    public ViewGroup getBottomView() {
        return bottomView;
    }

    public ViewGroup getContinueSendView() {
        return continueSendView;
    }

    public ViewGroup getPackersContainer() {
        return packersContainer;
    }

    public ViewGroup getScoreContainer() {
        return scoreContainer;
    }

    public GiftBackPackersView getBackPackersView() {
        return backPackersView;
    }

    public SelectNumView getSelectNumView() {
        return selectNumView;
    }

    public void cancelBottomView() {
        // Before createBottomView this does nothing; afterwards it leaves closing to the bottom
        // view itself.
        if (bottomView != null)
            bottomView.close();

    }
}
