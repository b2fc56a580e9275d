package com.galleza.lovepiggy;

/**
 * Share outcomes by key (50000 for shares started from pages), under another name: hands on to
 * the app's message dispatcher {@link MainLooperMessageBus}, which delivers on the main
 * thread.
 */
public final class ShareMessageDispatcher {
    private static final ShareMessageDispatcher INSTANCE = new ShareMessageDispatcher();

    private ShareMessageDispatcher() {
    }

    public static ShareMessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(int key, ShareMessageListener listener) {
        if (listener != null) {
            MainLooperMessageBus.getInstance()
                    .register(key, listener);
        }
    }

    public void removeListener(int key, ShareMessageListener listener) {
        if (listener != null) {
            MainLooperMessageBus.getInstance()
                    .unregister(key, listener);
        }
    }
}
