package com.galleza.lovepiggy;

import java.util.Observable;
import java.util.Observer;

/**
 * The live (first withdraw) entry switch of the "my" page: whether it shows and the page it
 * opens. Observers hear Boolean.TRUE whenever the switch changes.
 */
public final class SwitchStateManager extends Observable {

    public static final SwitchStateManager INSTANCE = new SwitchStateManager();

    private volatile boolean liveSwitchOn = false;
    private volatile String liveUrl = "";

    private SwitchStateManager() {
    }

    public boolean isLiveSwitchOn() {
        return liveSwitchOn;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    /** Sets the switch from the app config; observers are told when it changes. */
    public void setLiveSwitch(boolean on, String url) {
        boolean changed = on != liveSwitchOn || !(url == null ? "" : url).equals(liveUrl);
        liveSwitchOn = on;
        liveUrl = url == null ? "" : url;
        if (changed) {
            setChanged();
            notifyObservers(Boolean.TRUE);
        }
    }
}
