package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * Keeps the state of the room the live connection is in: which room was entered, when, and when
 * it was left. Told by {@link LiveCommandSender} before the connection joins or leaves a room;
 * while in the room the room manager observes the room's messages.
 */
public final class RoomStateTracker {
    private static final String TAG = "RoomStateTracker";
    private static final RoomStateTracker INSTANCE = new RoomStateTracker();

    private String liveId;
    private long enterTime;
    private long leaveTime;

    private RoomStateTracker() {
    }

    public static RoomStateTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onEnterRoom(RoomManager manager) {
        LiveModel live = manager == null ? null : manager.currentLive;
        liveId = live == null ? null : live.id;
        enterTime = System.currentTimeMillis();
        leaveTime = 0;
        RoomMessageCenter.getInstance().addListener(manager);
        IKLog.d(TAG, "enter room " + liveId);
    }

    /**
     * Logs how long the room was stayed in, from the last onEnterRoom.
     */
    public synchronized void onLeaveRoom(RoomManager manager) {
        leaveTime = System.currentTimeMillis();
        long stay = enterTime > 0 ? leaveTime - enterTime : 0;
        RoomMessageCenter.getInstance().removeListener(manager);
        IKLog.d(TAG, "leave room " + liveId + " after " + stay + "ms");
    }

    public synchronized void reset() {
        liveId = null;
        enterTime = 0;
        leaveTime = 0;
    }
}
