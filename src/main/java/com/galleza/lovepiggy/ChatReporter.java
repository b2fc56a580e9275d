package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Reports of the room chat: track events go to the trackers; a sent message goes out on the long
 * connection (c.ch) and, like an expired session, is written to the app log (which the log upload sends).
 */
public final class ChatReporter {
    private static final String TAG = "RoomChat";

    private ChatReporter() {
    }

    /** Sends a track event (an object of a @Track class). */
    public static void send(Object trackEvent) {
        if (trackEvent != null) {
            Trackers.getInstance().sendTrackData(trackEvent);
        }
    }

    public static void reportMessageSent(String content, int toUserId, PrivilegeModel privilege) {
        LiveCommandSender.sendPublicChat(content, toUserId, privilege);
        IKLog.i(TAG, "sent to=%d privileged=%b: %s", toUserId, privilege != null, content);
    }

    public static void reportSessionExpired() {
        IKLog.i(TAG, "session expired while sending a room message");
    }
}
