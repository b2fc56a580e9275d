package com.quavatro.cyvozo.business.imchat.view;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The peers that the room's chat list put in front of the contacts, newest on top; a peer pushed
 * again moves to the top.
 */
public final class IMStackUtil {

    private static final Deque<Integer> peers = new ArrayDeque<>();

    private IMStackUtil() {
    }

    public static synchronized void pushPeer(int peerId) {
        peers.remove(peerId);
        peers.push(peerId);
    }
}
