/*
 * Keeps the club gift selector's room, seat users and picked receivers in memory. The room and the
 * seat list are set from outside and read back as the room itself, a copy of the list, a single
 * entry looked up by user id, or a creator entry built from the room. The picked receivers live in
 * one params object that is returned by reference, so anyone holding it sees later picks. A full
 * reset clears the picks, then the seats, then the room.
 */
package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftUserParams;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The club gift selector's state held in memory. sg_type is 1 when every seat was picked at once,
 * 0 for a pick of single seats.
 */
public class cleanupAutoManagers implements calculateNightMode {

    private LiveModel liveModel;
    private final List<LiveLinkModel> links = new ArrayList<>();
    private final ClubSendGiftParams params = new ClubSendGiftParams();

    public cleanupAutoManagers() {
        // The receivers start as an empty list, not null, before any pick is made.
        params.rcv_info = new ArrayList<>();
    }

    @Override
    public void INotificationSideChannel(LiveModel model) {
        this.liveModel = model;
    }

    @Override
    public void GiftWishUploadImageAdapter(List<LiveLinkModel> list) {
        // The old seats are dropped first, so a null list leaves no seats at all.
        links.clear();
        if (list != null) {
            links.addAll(list);
        }
    }

    @Override
    public void cancelAll(boolean all, ArrayList<ClubSendGiftUserParams> receivers) {
        params.sg_type = all ? 1 : 0;
        // A null pick is stored as an empty list; a given list is kept as is, not copied.
        params.rcv_info = receivers != null ? receivers : new ArrayList<>();
    }

    @Override
    public LiveModel cancelAll() {
        return liveModel;
    }

    @Override
    public List<LiveLinkModel> asInterface() {
        // A copy, so callers cannot change the held seats.
        return new ArrayList<>(links);
    }

    @Override
    public LiveLinkModel GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        // Without a room or its creator there is no host entry to build.
        if (liveModel == null || liveModel.creator == null) {
            return null;
        }
        LiveLinkModel host = new LiveLinkModel();
        host.user = liveModel.creator;
        // slot and dis_slt -1 mark the creator's entry, as on the selector's list.
        host.slot = -1;
        host.dis_slt = -1;
        host.link_id = "-1";
        return host;
    }

    @Override
    public LiveLinkModel cancel(int uid) {
        // The first match wins; null entries and entries without a user are skipped.
        for (LiveLinkModel link : links) {
            if (link != null && link.user != null && link.user.id == uid) {
                return link;
            }
        }
        return null;
    }

    @Override
    public ClubSendGiftParams INotificationSideChannel() {
        // The same object on every call.
        return params;
    }

    @Override
    public void cancel() {
        params.sg_type = 0;
        params.rcv_info = new ArrayList<>();
    }

    @Override
    public void GiftWishUploadImageAdapter() {
        cancel();
        links.clear();
        liveModel = null;
    }
}
