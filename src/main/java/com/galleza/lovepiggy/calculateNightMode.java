package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftUserParams;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the club gift selector knows: the room, the users on its seats and the receivers picked for
 * the next gift.
 */
public interface calculateNightMode {

    /** The room changed (mode, creator). */
    void INotificationSideChannel(LiveModel model);

    /** The users now on the seats. */
    void GiftWishUploadImageAdapter(List<LiveLinkModel> links);

    /** The picked receivers; all is true when every seat was picked at once. */
    void cancelAll(boolean all, ArrayList<ClubSendGiftUserParams> receivers);

    /** The room. */
    LiveModel cancelAll();

    /** The users on the seats. */
    List<LiveLinkModel> asInterface();

    /** The room's creator as a seat entry. */
    LiveLinkModel GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

    /** The seat entry of the given user, or null when the user is on no seat. */
    LiveLinkModel cancel(int uid);

    /** The receivers of the next gift. */
    ClubSendGiftParams INotificationSideChannel();

    /** Forgets the picked receivers. */
    void cancel();

    /** Forgets everything. */
    void GiftWishUploadImageAdapter();
}
