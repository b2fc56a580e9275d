/*
 * Shows a gift wall inside private chat and relays every gift wall event to an outside listener.
 * The view first inflates a loading layout; initViews posts the wall build to a later message, and
 * if the view is detached when that build runs, the build is deferred to the next attach. Once
 * built, the wall hides the loading container and is added as a child. Wall callbacks arrive at
 * this view, which forwards each one to the listener set by setGiftWallCallBack and drops it while
 * no listener is set.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galleza.lovepiggy.GiftWallView;
import com.galleza.lovepiggy.GiftWallCallback;
import com.galleza.lovepiggy.LiveRoomManager;
import com.galleza.lovepiggy.GiftSendRequest;
import com.galleza.lovepiggy.GiftUpdateEvent;
import com.cyvozo.gift.giftwall.delegate.GiftWallDelegate;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

import java.lang.ref.WeakReference;

public class IMGiftView extends CustomBaseViewLinear implements GiftWallCallback {

    /**
     * Null until setGiftWallCallBack is called, and every forwarding method checks it.
     */
    private GiftWallCallback callback;
    /**
     * Null until the first build; it is destroyed on detach but the reference is kept.
     */
    private GiftWallView giftWall;
    /**
     * Starts false, so a build that runs before the first attach is not deferred.
     */
    private boolean detached;
    /**
     * Records a build skipped while detached, so the next attach runs it exactly once.
     */
    private boolean wallPending;
    public IMGiftView(Context context) {
        super(context);
    }

    public IMGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Can be set at any time; events that arrive earlier are dropped.
     */
    public void setGiftWallCallBack(GiftWallCallback callback) {
        this.callback = callback;
    }


    @Override
    protected void onDetachedFromWindow() {
        // Set before the wall is destroyed, so a build that runs later while detached waits for
        // reattach.
        detached = true;
        if (giftWall != null) {
            giftWall.onDestroy();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Only a deferred build runs here; a wall destroyed on an earlier detach is not built
        // again.
        if (wallPending) {
            wallPending = false;
            createGiftWall(new WeakReference<>(this));
        }
    }

    @Override
    public void initViews() {
        // The gift wall is built on a later message; the weak reference lets the view go if it is released first
        WeakReference<IMGiftView> reference = new WeakReference<>(this);
        // new Handler() uses the looper of the calling thread, so the build runs on that thread
        // after the messages already queued.
        new Handler().post(() -> {
            IMGiftView view = reference.get();
            if (view != null) {
                view.createGiftWall(reference);
            }
        });
    }


    @Override
    public int getLayoutId() {
        // The loading layout stays visible until the wall is built and must contain
        // loading_container.
        return R.layout.loading;
    }

    private void createGiftWall(WeakReference<IMGiftView> ref) {
        // While detached, the build waits until the view is attached again.
        if (detached) {
            wallPending = true;
            return;
        }
        // 2 rows by 4 columns gives 8 gifts per page. Outside a room the room id is 0.
        String roomId = LiveRoomManager.getInstance().getLiveId();
        // The view itself is the wall's callback, so wall events pass through the forwarding
        // methods below. A room id that is not a number makes parseInt throw
        // NumberFormatException.
        giftWall = new GiftWallDelegate.Builder(getContext())
                .setRows(2)
                .setColumns(4)
                .setIndicator(R.drawable.indicator_giftwall_chat_selector)
                .setBackgroundColor(R.color.white)
                .setFrom("gift_wall_chat")
                .setRoomId(TextUtils.isEmpty(roomId) ? 0 : Integer.parseInt(roomId))
                .setReceiverId("")
                .setThemeColor(R.color.inke_color_12)
                .callback((GiftWallCallback) ref.get())
                .hideContinue(false)
                .setPrivateChat(true)
                .setHorizontalPadding(true)
                .build();
        // onCreate runs right after build, before the wall is added to the view.
        giftWall.onCreate();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // If the referent is gone, the wall just built is destroyed and not added.
        IMGiftView view = ref.get();
        if (view != null) {
            View loadingView = view.findViewById(R.id.loading_container);
            // The loading container is hidden, not removed, and the wall is added after it at full
            // width and wrap-content height.
            loadingView.setVisibility(View.GONE);
            view.addView((View) giftWall, params);
        } else {
            giftWall.onDestroy();
        }
    }


    @Override
    public void sendGift(GiftSendRequest request) {
        // Each callback method passes its call on unchanged to the listener when one is set.
        if (callback != null) {
            callback.sendGift(request);
        }
    }

    @Override
    public void onGiftWallClosed() {
        if (callback != null) {
            callback.onGiftWallClosed();
        }
    }


    @Override
    public void onGiftSelected(int requestCode, GiftModel model) {
        if (callback != null) {
            callback.onGiftSelected(requestCode, model);
        }
    }

    @Override
    public void onSelectionChanged(boolean isSelected) {
        if (callback != null) {
            callback.onSelectionChanged(isSelected);
        }
    }

    @Override
    public void onGiftUpdate(GiftUpdateEvent updateEvent) {
        if (callback != null) {
            callback.onGiftUpdate(updateEvent);
        }
    }

    @Override
    public void onContinueGiftEnd(ReqContinueGiftEndParam param) {
        if (callback != null) {
            callback.onContinueGiftEnd(param);
        }
    }

    @Override
    public void onGiftWallShown() {
        if (callback != null) {
            callback.onGiftWallShown();
        }
    }

    @Override
    public void onChargeClick() {
        if (callback != null) {
            callback.onChargeClick();
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onDismiss() {
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * Does nothing until the wall has been built, and then shows it without animation.
     */
    public void showGiftWall() {
        if (null != giftWall) {
            giftWall.showGiftWallWithoutAnim();
        }
    }
}
