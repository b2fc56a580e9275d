/*
 * A singleton that passes MsgObserver registrations and removals straight to the static
 * ConnMessageRegistry and holds no state, sharing that registry with MessageListenerRegistry.
 */
package com.galleza.lovepiggy;

/**
 * The facade's message observers; {@link ConnMessageRegistry} holds them.
 */
public final class MsgManager {

    private static final MsgManager INSTANCE = new MsgManager();

    private MsgManager() {
    }

    public static MsgManager getInstance() {
        return INSTANCE;
    }

    public void register(String cmd, String msgType, MsgObserver observer) {
        ConnMessageRegistry.observe(cmd, msgType, observer);
    }

    public void unregister(MsgObserver observer) {
        ConnMessageRegistry.removeObserver(observer);
    }
}
