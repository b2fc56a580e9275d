package com.galleza.lovepiggy;

/**
 * The outcome of a blacklist request about a user. status: 0 blocked, 1 blocking failed, 3
 * unblocked, 4 unblocking failed.
 */
public class UserBlacklistEvent {
    public static final int BLOCKED = 0;
    public static final int BLOCK_FAILED = 1;
    public static final int UNBLOCKED = 3;
    public static final int UNBLOCK_FAILED = 4;

    public final int targetId;
    public final int status;

    public UserBlacklistEvent(int targetId, int status) {
        this.targetId = targetId;
        this.status = status;
    }
}
