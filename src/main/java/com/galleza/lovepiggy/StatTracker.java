package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * Records the room VIP chat-skin switch (1 on, 0 off) in the app log, which the log upload sends.
 */
public final class StatTracker {

    private StatTracker() {
    }

    public static void record(int isOpen) {
        IKLog.i("RoomVipStat", "chat skin switch: %d", isOpen);
    }
}
