/*
 * Holds the current audio room's broadcast receivers and a context; release unregisters each one
 * through that context, then empties the list and drops the context.
 */
package com.galleza.lovepiggy;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The broadcast receivers registered for the current audio room; released (unregistered) when
 * the room's resources are released.
 */
public final class RoomReceiverRegistry {
    public static final RoomReceiverRegistry INSTANCE = new RoomReceiverRegistry();

    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private Context context;

    private RoomReceiverRegistry() {
    }

    public synchronized void release() {
        // With no context, the list is still cleared.
        if (context != null) {
            for (BroadcastReceiver receiver : receivers) {
                try {
                    context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    IKLog.d("RoomReceiverRegistry", "not registered: " + receiver);
                }
            }
        }
        receivers.clear();
        context = null;
    }
}
