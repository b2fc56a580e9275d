/*
 * Builds and holds the gift views for one key and user: a continue-gift container, a
 * ContinueGiftPresenter bound to it, and a full-screen container driven by a FullScreenGiftPlayer.
 * createContinueGiftView must run before createReceiver, because the presenter is handed whatever
 * container the field holds at that moment. The lifecycle methods pass calls on to whichever of
 * the two presenters exists. The Context is held weakly, so the create methods return null once it
 * is gone.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvozo.gift.continuegift.ContinueGiftViewContainer;
import com.cyvozo.gift.fullscreen.FullScreenGiftContainer;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.lang.ref.WeakReference;

/**
 * 处理礼物消息
 */
public class sendQueue {
    private ContinueGiftViewContainer continueGiftContainer;
    private ContinueGiftPresenter   receiver;
    private FullScreenGiftPlayer    presenter;
    /**
     * Held weakly so this object does not keep the Context alive; each create method reads it
     * again with get().
     */
    private WeakReference<Context> contextRef;
    private String       key;
    private UserModel       user;
    private String       extra;


    public sendQueue(Context context, String key, UserModel user, String extra) {
        this.key = key;
        this.user = user;
        this.extra = extra;
        this.contextRef = new WeakReference<>(context);
    }

    public ViewGroup createContinueGiftView() {

        if (contextRef.get() == null) {
            return null;
        }

        // Stored in a field so that createReceiver can give this same container to the presenter.
        continueGiftContainer = new ContinueGiftViewContainer(contextRef.get(), key);
        continueGiftContainer.setId(ViewHelper.generateViewId());
        return continueGiftContainer;
    }

    public ContinueGiftPresenter createReceiver() {
        // Reads the current container field, so the presenter gets null if createContinueGiftView
        // was not called or returned null; each call replaces the previous receiver.
        receiver = new ContinueGiftPresenter(key, continueGiftContainer, user, extra);
        return receiver;
    }

    public void addContinueGiftView(int giftId, ViewGroup container) {

        // With no receiver, no view is added and no loop queue is created.
        if (receiver == null) {
            return;
        }
        // This container is keyed by ContinueGiftPresenter.LOOP_SINGLE_CHANNEL rather than this
        // object's key. It is added to the caller's container before the presenter creates the
        // loop queue for giftId.
        ContinueGiftViewContainer container0 = new ContinueGiftViewContainer(contextRef.get(),
                ContinueGiftPresenter.LOOP_SINGLE_CHANNEL);
        container.addView(container0);
        receiver.createLoopQueue(giftId);
    }

    public void consumeContinueGift(int giftId) {
        if (receiver == null) {
            return;
        }
        // Counterpart of addContinueGiftView: removes the loop queue created for the same giftId.
        receiver.removeLoopQueue(giftId);
    }

    public ViewGroup createFullScreenGift() {
        if (contextRef.get() == null) {
            return null;
        }
        // Each call creates a new player, which replaces the one returned by getPresenter; the
        // container receives it through setPresenter.
        presenter = new FullScreenGiftPlayer(user);
        FullScreenGiftContainer container = new FullScreenGiftContainer(contextRef.get());
        container.setPresenter(presenter);
        container.setId(ViewHelper.generateViewId());
        return container;
    }

    public FullScreenGiftPlayer getPresenter() {
        return presenter;
    }


    /**
     * 锁定礼物播放
     */
    public void cancel() {
        // Both cancel and resumeAll call onStart on the player; the receiver gets onStart here but
        // onResume in resumeAll.
        if (receiver != null) {
            receiver.onStart();
        }
        if (presenter != null) {
            presenter.onStart();
        }
    }

    /**
     * 停止礼物
     */
    public void stopAll() {
        if (receiver != null) {
            receiver.onDestroy();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * 暂停礼物
     */
    public void pauseAll() {
        if (receiver != null) {
            receiver.onStop();
        }
        if (presenter != null) {
            presenter.onStop();
        }
    }

    /**
     * 恢复
     */
    public void resumeAll() {
        if (receiver != null) {
            receiver.onResume();
        }
        if (presenter != null) {
            presenter.onStart();
        }
    }

    /**
     * Only presenters created after this call get the new user; those already built keep the
     * reference they were given.
     */
    public void setUser(UserModel user) {
        this.user = user;
    }
}
