package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;

/**
 * The room commands under the names the room callers use. Each one hands on to
 * {@link LiveCommandSender}, which builds and sends the command.
 */
public class getWrapped {

    /**
     * Sends a gift (c.g) with the business id of the request.
     */
    public static void cancel(GiftSendRequest params) {
        LiveCommandSender.sendGiftConsume(params);
    }

    /**
     * Sends a gift (c.g) with the given business id.
     */
    public static void INotificationSideChannel(GiftSendRequest params, int buzId) {
        LiveCommandSender.sendGiftConsume(params, buzId);
    }

    /**
     * Ends a continued gift run (c.gc).
     */
    public static void cancelAll(ReqContinueGiftEndParam param) {
        LiveCommandSender.sendGift(param);
    }

    /**
     * Sends a free gift count times (c.fg).
     */
    public static void INotificationSideChannel(int giftId, int count) {
        LiveCommandSender.sendRepeated(giftId, count);
    }

    /**
     * Forbids the user to chat in the room (c.cf).
     */
    public static void GiftWishUploadImageAdapter(int uid) {
        LiveCommandSender.follow(uid);
    }

    /**
     * Lets a forbidden user chat again (c.dcf).
     */
    public static void cancel(int uid) {
        LiveCommandSender.unfollow(uid);
    }

    /**
     * Kicks the user out of the room (c.lku), sent by the current user.
     */
    public static void INotificationSideChannel(int uid, String liveId, int userId) {
        LiveCommandSender.getUserStatus(uid, liveId, userId);
    }
}
