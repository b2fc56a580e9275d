package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

/**
 * A change of the queue of a room's commercial delegate: the users now in it and the line shown
 * with them.
 */
public class QueueUpdateEvent {
    public List<UserModel> data;
    public String extra;

    public QueueUpdateEvent(List<UserModel> data, String extra) {
        this.data = data;
        this.extra = extra;
    }
}
