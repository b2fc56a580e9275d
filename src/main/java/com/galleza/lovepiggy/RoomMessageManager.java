package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.event.EmojiMsgEvent;
import com.quavatro.cyvozo.render.EmojiEntity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screens that show the current room's public messages. A screen adds itself when it enters a
 * room, and from then on this manager is the listener of {@link PublicMessageDispatcher}.
 */
public final class RoomMessageManager implements PublicMessageDispatcher.DispatchListener {
    private static final RoomMessageManager INSTANCE = new RoomMessageManager();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private RoomMessageManager() {
    }

    public static RoomMessageManager getInstance() {
        return INSTANCE;
    }

    /** Adding the same listener twice keeps one entry. */
    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
            PublicMessageDispatcher.getInstance().setListener(this);
        }
    }

    /** A screen leaving the room removes itself, so it hears no more messages. */
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onMessageReceived(PublicMessage msg) {
        for (Listener listener : listeners) {
            listener.onPublicMessage(msg);
        }
    }

    /**
     * Gifts and emojis go on the bus while the room window shows, as the dispatcher posts them when
     * no screen listens.
     */
    @Override
    public void onGiftReceived(String liveId, GiftSession model) {
        if (!RoomWindowState.getInstance().isHidden()) {
            EventHub.getDefault().post(new GiftReceivedEvent(liveId, model));
        }
    }

    @Override
    public void onEmojiReceived(EmojiEntity emojiEntity) {
        if (!RoomWindowState.getInstance().isHidden()) {
            EventHub.getDefault().post(new EmojiMsgEvent(emojiEntity));
        }
    }

    public interface Listener {
        void onPublicMessage(PublicMessage message);
    }
}
