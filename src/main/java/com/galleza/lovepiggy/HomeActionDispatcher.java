package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions that must wait until the home page is up (for example a room to open from a link). They
 * are kept in order and run, once each, when the home page dispatches them.
 */
public final class HomeActionDispatcher {

    private static final HomeActionDispatcher INSTANCE = new HomeActionDispatcher();

    private final List<Runnable> pending = new ArrayList<>();

    private HomeActionDispatcher() {
    }

    public static HomeActionDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Runnable action) {
        if (action != null) {
            pending.add(action);
        }
    }

    /** Runs and forgets the waiting actions; call on the main thread. */
    public void dispatch() {
        List<Runnable> actions;
        synchronized (this) {
            actions = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
    }
}
