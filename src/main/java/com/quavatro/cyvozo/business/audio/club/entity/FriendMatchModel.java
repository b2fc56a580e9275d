/*
 * Holds a matched pair of users with a level, a resource id, two slots and an image URL.
 * parsePublicMessage turns the pair into a one-gift public message and stores what
 * PublicMessageService returns in publicMessage.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import com.galleza.lovepiggy.PublicMessageResult;
import com.galleza.lovepiggy.PublicMessageService;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendMatchModel implements Serializable {

    public int level;
    public int resourceId;
    public int slot1;
    public int slot2;

    public String fireUrl;

    public UserModel user1;
    public UserModel user2;

    public PublicMessageResult publicMessage;

    public void parsePublicMessage(String content) {
        // When level is zero or negative nothing is built, and publicMessage keeps its earlier
        // value, which is null if it was never set.
        if (level > 0) {
            UserModel userFrom = user1;
            UserModel userTo = user2;

            // Builds exactly one gift, with repeat, bundle and channel set to 1, type 2, and
            // res_id taken from resourceId.
            ServerGiftModel giftModel = new ServerGiftModel();
            giftModel.repeat = 1;
            giftModel.sub_res.bundle = 1;
            giftModel.sub_res.channel = 1;
            giftModel.sub_res.bundle_effect_id = 0;
            giftModel.type = 2;
            giftModel.res_id = resourceId;

            ArrayList<ServerGiftModel> gifts = new ArrayList<>();
            gifts.add(giftModel);

            PublicMessage message = new PublicMessage(content);
            message.type = 74;

            // user1 is the sender and user2 the receiver, and the same gift object is used both as
            // the only list entry and as the single gift.
            message.fromUser = userFrom;
            message.toUser = userTo;

            message.gifts = gifts;
            message.gift = giftModel;

            publicMessage = PublicMessageService.getInstance().sendPublicMessage(message, true);
        }
    }
}
