package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackHostsNetMoni;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Host speed records made before the tracker has its config. MainActivity sends them on start.
 */
public final class PendingTrackQueue {

    public static final PendingTrackQueue INSTANCE = new PendingTrackQueue();

    private final Queue<TrackHostsNetMoni> queue = new ConcurrentLinkedQueue<>();

    private PendingTrackQueue() {
    }

    public Queue<TrackHostsNetMoni> getQueue() {
        return queue;
    }
}
