package com.galleza.lovepiggy;

/**
 * The mic-link requests of a club room, sent in the room's channel (ClubLinkSender). version is the
 * room's link data version the request applies to.
 */
public interface LinkSender {

    /** Moves the current user to another seat. */
    void changeMic(int newPlayerSeat, long version, int slotSeq);

    /** Takes the user on seat guestIndex off the mic. */
    void quitMic(long version, int guestIndex);

    /** Holds the user of guestIndex onto stream seat streamIndex. */
    void hugUser(int guestIndex, int streamIndex, long version);

    /** Asks to go on the mic at slot. */
    void apply(long version, String streamHostUid, String guestUid, int slot);

    /** Accepts (type) the mic application of uid. */
    void acceptApply(long version, String liveId, int uid, int type);

    void mute(int mute, String from, int auto);

    void sendAskKeepAlive(String liveId);

    void muteUser(String roomId, int userId, int operator, int reason);
}
