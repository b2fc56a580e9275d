package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Asks the main page to show a tab (0 message, 1 hall, 2 my); with a roomId other than -1 the hall
 * then enters that room, with extra as its room.
 */
public class TabSwitchEvent {
    public int tab;
    public int roomId = -1;
    public LiveModel extra;

    public TabSwitchEvent(int tab) {
        this.tab = tab;
    }

    public TabSwitchEvent(int tab, int roomId, LiveModel extra) {
        this.tab = tab;
        this.roomId = roomId;
        this.extra = extra;
    }
}
