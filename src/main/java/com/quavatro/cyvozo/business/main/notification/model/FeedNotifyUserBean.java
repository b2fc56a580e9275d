/*
 * Holds a notifying user's id, portrait, nickname, location, level and gender. The fields are
 * private with getters only, so only reflection can fill them. Unset fields read back as 0 or
 * null.
 */
package com.quavatro.cyvozo.business.main.notification.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * The user who caused a feed notification most recently.
 */
public class FeedNotifyUserBean implements ProguardKeep {
    private long id;
    private String portrait;
    private String nick;
    private String location;
    private int level;
    private int gender;

    public long getId() {
        return id;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getNick() {
        return nick;
    }

    public String getLocation() {
        return location;
    }

    public int getLevel() {
        return level;
    }

    public int getGender() {
        return gender;
    }
}
