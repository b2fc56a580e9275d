package com.galleza.lovepiggy;

/**
 * The outcome of a blacklist request about user uid, as the room user menu posts it; a
 * {@link UserBlacklistEvent}, so the user card hears it. status: 0 blocked, 1 blocking failed, 3
 * unblocked, 4 unblocking failed.
 */
public class BlacklistChangeEvent extends UserBlacklistEvent {

    public BlacklistChangeEvent(int status, int uid) {
        super(uid, status);
    }
}
