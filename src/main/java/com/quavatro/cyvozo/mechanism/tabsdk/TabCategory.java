package com.quavatro.cyvozo.mechanism.tabsdk;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * One tab of a tab pager: its title, key and id, whether it is the selected one (1) and when it
 * was last updated.
 */
public class TabCategory implements ProguardKeep {
    private String tab_title;
    private String tab_key;
    private String tab_id;
    private int selected;
    private long update_time;

    public TabCategory(String tab_title, String tab_key, String tab_id, int selected, long update_time) {
        this.tab_title = tab_title;
        this.tab_key = tab_key;
        this.tab_id = tab_id;
        this.selected = selected;
        this.update_time = update_time;
    }

    public String getTab_title() {
        return tab_title;
    }

    public String getTab_key() {
        return tab_key;
    }

    public String getTab_id() {
        return tab_id;
    }

    public int getSelected() {
        return selected;
    }
}
