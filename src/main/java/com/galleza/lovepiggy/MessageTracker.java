package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.IChatMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers, per peer, the messages known to be in the local store since the thread was opened, so
 * a history load can page through the store instead of asking the server again.
 */
public class MessageTracker {
    private static final MessageTracker INSTANCE = new MessageTracker();

    /** peer id -> (msgid -> message) */
    private final Map<Integer, Map<Long, IChatMessage>> tracked = new HashMap<>();

    private MessageTracker() {
    }

    public static MessageTracker getInstance() {
        return INSTANCE;
    }

    /** Starts tracking a peer whose thread is being opened; what is known stays known. */
    public synchronized void load(int peerId) {
        if (!tracked.containsKey(peerId)) {
            tracked.put(peerId, new LinkedHashMap<Long, IChatMessage>());
        }
    }

    public synchronized void track(int peerId, Iterable<? extends IChatMessage> messages) {
        if (messages == null) {
            return;
        }
        Map<Long, IChatMessage> known = tracked.get(peerId);
        if (known == null) {
            known = new LinkedHashMap<>();
            tracked.put(peerId, known);
        }
        for (IChatMessage message : messages) {
            if (message != null) {
                known.put(message.getMsgid(), message);
            }
        }
    }

    /** The tracked message of the peer with this msgid, or null. */
    public synchronized IChatMessage findMatch(int peerId, long msgId) {
        Map<Long, IChatMessage> known = tracked.get(peerId);
        return known != null ? known.get(msgId) : null;
    }

    public synchronized void clear(int peerId) {
        tracked.remove(peerId);
    }
}
