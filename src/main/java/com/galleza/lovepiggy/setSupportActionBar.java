/*
 * Coordinates a selection view (listener) and a host view (view) with a manager that holds
 * live-link data. The constructor loads the LiveModel into the manager and registers for bus
 * events. The onEventMainThread handlers either replace the link list or build a ReqExtraParam and
 * refresh the host view. wantsData and linkEnabled decide when a new link list is pushed to the
 * selection view. INotificationSideChannel$Stub unregisters, dismisses the selection view, drops
 * both views and releases the manager.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftUserParams;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqExtraParam;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class setSupportActionBar implements ISendGiftSelectPresenter {

    private ISendGiftSelectView listener;

    /**
     * Never reassigned, so the null check in GiftWishUploadImageAdapter(LiveModel) always passes.
     */
    private calculateNightMode manager = new cleanupAutoManagers();

    private setTheme view;

    /**
     * Set true only when the full link list is shown with sign true, and cleared by cancelAll().
     * notifyIfReady pushes new link lists only while this flag and linkEnabled are both true.
     */
    private boolean wantsData = false;
    private boolean linkEnabled = false;

    public setSupportActionBar(LiveModel model) {
        GiftWishUploadImageAdapter(model);
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this);
        }
    }

    public void GiftWishUploadImageAdapter(LiveModel model) {
        if (manager != null) {
            manager.INotificationSideChannel(model);
        }
    }

    public void INotificationSideChannel$Stub() {
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this);
        }
        if (listener != null) {
            listener.dismiss();
        }
        listener = null;
        view = null;
        manager.GiftWishUploadImageAdapter();
    }

    public setSupportActionBar cancel(setTheme view) {
        this.view = view;
        return this;
    }

    @Override
    public void updateSelectedLinks(boolean upMic, List<LiveLinkModel> item) {
        // Each LiveLinkModel is turned into a ClubSendGiftUserParams of user id and dis_slt by
        // cancel(List) before the manager gets it.
        GiftWishUploadImageAdapter().cancelAll(upMic, cancel(item));
        if (view != null) {
            view.notifyTopSelectView();
        }
    }

    public void onEventMainThread(setCompatVectorFromResourcesEnabled linkUpSet) {
        cancelAll(linkUpSet.GiftWishUploadImageAdapter);
    }

    public void cancelAll(List<LiveLinkModel> list) {
        manager.GiftWishUploadImageAdapter(list);
        notifyIfReady();
    }

    /**
     * A null callback is ignored. The callback's view is added only if cancel(setTheme) ran
     * earlier, so that call must come first.
     */
    public setSupportActionBar cancelAll(ISendGiftSelectView callback) {
        if (callback == null) {
            return this;
        }
        callback.setPresenter(this);
        this.listener = callback;
        if (view != null) {
            view.addTopSelectView(callback.getView());
        }
        return this;
    }

    public ISendGiftSelectView INotificationSideChannel() {
        return listener;
    }

    @Override
    public void onUserInfoClick() {
        if (view != null) {
            view.requestHideGiftWall();
        }
    }

    /**
     * A null param changes nothing, not even linkEnabled. With sign true, the full link list is
     * shown and wantsData is set. Otherwise, a host param or link_dis_slt 1 shows
     * manager.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(), and any other param shows
     * manager.cancel(rcv). Example: an event param with link_dis_slt 3 has isHost false, so
     * manager.cancel(rcv) is used.
     */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(ReqExtraParam param, boolean sign) {
        if (param == null) {
            return;
        }
        linkEnabled = sign;

        ISendGiftSelectView linkLiveListener = INotificationSideChannel();
        if (linkLiveListener != null) {
            if (sign) {
                wantsData = true;
                linkLiveListener.setLinkList(GiftWishUploadImageAdapter().cancelAll(), manager.asInterface());
            } else if (param.isHost || param.link_dis_slt == 1) {
                linkLiveListener.showGuest(manager.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder());
            } else {
                linkLiveListener.showGuest(manager.cancel(param.rcv));
            }
        }

        if (view != null) {
            view.refreshAndShowGiftWall();
        }
    }

    /**
     * Stops later link-list events from reaching the selection view until the list is shown again
     * with sign true.
     */
    public void cancelAll() {
        wantsData = false;
    }

    private void notifyIfReady() {
        ISendGiftSelectView presenter = INotificationSideChannel();
        if (wantsData
                && presenter != null
                && linkEnabled) {
            presenter.setLinkList(GiftWishUploadImageAdapter().cancelAll(), manager.asInterface());
        }
    }

    public calculateNightMode GiftWishUploadImageAdapter() {
        return manager;
    }

    /**
     * Built from a bus event with isHost false, so the dispatcher above chooses a branch by
     * link_dis_slt.
     */
    public ReqExtraParam GiftWishUploadImageAdapter(AppCompatDelegate event) {
        ReqExtraParam param = new ReqExtraParam(1);
        param.link_dis_slt = event.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
        param.link_num = event.INotificationSideChannel;
        param.rcv = event.GiftWishUploadImageAdapter.id;
        param.isHost = false;
        return param;
    }

    /**
     * Both link fields get -1 and isHost is true, so the host branch is taken whenever sign is
     * false.
     */
    public ReqExtraParam GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(UserModel model) {
        ReqExtraParam param = new ReqExtraParam(1);
        param.link_dis_slt = -1;
        param.link_num = -1;
        param.rcv = model.id;
        param.isHost = true;
        return param;
    }

    /**
     * Never returns null; null items and items without a user are skipped. Example: [(user 5,
     * dis_slt 2), null, (user null)] gives one entry (5, 2).
     */
    public ArrayList<ClubSendGiftUserParams> cancel(List<LiveLinkModel> list) {
        ArrayList<ClubSendGiftUserParams> result = new ArrayList<>();
        if (CollectionHelpers.isEmpty(list)) {
            return result;
        }
        for (int i = 0, size = list.size(); i < size; ++i) {
            LiveLinkModel item = list.get(i);
            if (item == null) {
                continue;
            }

            UserModel user = item.user;
            if (user == null) {
                continue;
            }

            ClubSendGiftUserParams param = new ClubSendGiftUserParams(user.id, item.dis_slt);
            result.add(param);
        }
        return result;
    }

    public void onEventMainThread(AppCompatDelegate reqSet) {
        cancel(reqSet);
    }

    /**
     * Always passes sign false, so a request event also clears linkEnabled and stops
     * notifyIfReady.
     */
    public void cancel(AppCompatDelegate reqSet) {
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(GiftWishUploadImageAdapter(reqSet), false);
    }

    public ClubSendGiftParams cancel() {
        return GiftWishUploadImageAdapter().INotificationSideChannel();
    }

    public void asBinder() {
        GiftWishUploadImageAdapter().cancel();
    }
}
