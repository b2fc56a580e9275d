package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;

/**
 * The room commands under the names the room callers use. Each one hands on to
 * {@link LiveCommandSender}, which builds and sends the command.
 */
public class RoomCommandShortcuts {

    /**
     * Sends a gift (c.g) with the business id of the request.
     */
    public static void sendGift(GiftSendRequest params) {
        LiveCommandSender.sendGiftConsume(params);
    }

    /**
     * Sends a gift (c.g) with the given business id.
     */
    public static void sendGift(GiftSendRequest params, int buzId) {
        LiveCommandSender.sendGiftConsume(params, buzId);
    }

    /**
     * Ends a continued gift run (c.gc).
     */
    public static void endContinuousGift(ReqContinueGiftEndParam param) {
        LiveCommandSender.sendGift(param);
    }

    /**
     * Sends a free gift count times (c.fg).
     */
    public static void sendFreeGift(int giftId, int count) {
        LiveCommandSender.sendRepeated(giftId, count);
    }

    /**
     * Forbids the user to chat in the room (c.cf).
     */
    public static void forbidChat(int uid) {
        LiveCommandSender.follow(uid);
    }

    /**
     * Lets a forbidden user chat again (c.dcf).
     */
    public static void allowChat(int uid) {
        LiveCommandSender.unfollow(uid);
    }

    /**
     * Kicks the user out of the room (c.lku), sent by the current user.
     */
    public static void kickUser(int uid, String liveId, int userId) {
        LiveCommandSender.getUserStatus(uid, liveId, userId);
    }
}
