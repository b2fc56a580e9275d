package com.galleza.lovepiggy;

/**
 * The outcome of an unblock request of the blacklist screen, where the user is not named: a
 * {@link UserBlacklistEvent} with status 3 (unblocked) or 4 (unblocking failed).
 */
public class BlackListChangeEvent extends UserBlacklistEvent {

    public BlackListChangeEvent(int status) {
        super(0, status);
    }
}
