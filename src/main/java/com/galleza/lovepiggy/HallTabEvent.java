package com.galleza.lovepiggy;

/**
 * A tab switch of the main page asked for by a launch intent (see PushIntentHandler). It is a
 * {@link TabSwitchEvent}, so the main page handles it as one; source and category tell where the
 * switch came from.
 */
public class HallTabEvent extends TabSwitchEvent {
    public int source;
    public String category;

    public HallTabEvent(int tab) {
        super(tab);
    }

    public HallTabEvent(int tab, int source, String category) {
        super(tab);
        this.source = source;
        this.category = category;
    }
}
